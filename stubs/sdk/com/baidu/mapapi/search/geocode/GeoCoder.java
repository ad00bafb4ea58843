// Stand-in for the Baidu search SDK's GeoCoder (a map server): geocodes with the host's
// android.location.Geocoder (see HostGeocoder) and answers on the main looper, to the listener set
// when the answer arrives. geocode looks up "city + address" (the address alone when it already
// names the city); reverseGeoCode lists the places the Geocoder gives for the point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.HostGeocoder;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(GeoCodeOption option) {
        String name = option.address.contains(option.city) ? option.address : option.city + option.address;
        HostGeocoder.byName(name, 1, new HostGeocoder.Callback() {
            @Override
            public void onResult(List<PoiInfo> places) {
                if (listener != null) {
                    listener.onGetGeoCodeResult(new GeoCodeResult(places.isEmpty() ? null : places.get(0).location));
                }
            }
        });
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        HostGeocoder.byLocation(option.location, 10, new HostGeocoder.Callback() {
            @Override
            public void onResult(List<PoiInfo> places) {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(new ArrayList<PoiInfo>(places)));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
