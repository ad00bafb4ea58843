// Stand-in for the Baidu search SDK's PoiSearch (a map server): answers from the host's
// android.location.Geocoder (see HostGeocoder), on the main looper, to the listener set when the
// answer arrives. Nearby: places named by the keyword within the radius of the centre. In a city:
// places named "city + keyword" (the keyword alone when it already names the city). Detail: the
// place an earlier search found under that uid.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.HostGeocoder;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(final PoiNearbySearchOption option) {
        final int first = option.pageNum * option.pageCapacity;
        HostGeocoder.byName(option.keyword, first + option.pageCapacity, new HostGeocoder.Callback() {
            @Override
            public void onResult(List<PoiInfo> places) {
                List<PoiInfo> near = new ArrayList<PoiInfo>();
                for (PoiInfo place : places) {
                    if (place.location != null
                            && DistanceUtil.getDistance(option.location, place.location) <= option.radius) {
                        near.add(place);
                    }
                }
                answer(near.size() > first ? near.subList(first, near.size()) : new ArrayList<PoiInfo>());
            }
        });
    }

    public void searchInCity(PoiCitySearchOption option) {
        String name = option.keyword.contains(option.city) ? option.keyword : option.city + option.keyword;
        HostGeocoder.byName(name, option.pageCapacity, new HostGeocoder.Callback() {
            @Override
            public void onResult(List<PoiInfo> places) {
                answer(places);
            }
        });
    }

    public void searchPoiDetail(PoiDetailSearchOption option) {
        final PoiInfo poi = HostGeocoder.found(option.uid);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(new PoiDetailResult(poi));
                }
            }
        });
    }

    private void answer(List<PoiInfo> places) {
        if (listener != null) {
            listener.onGetPoiResult(new PoiResult(new ArrayList<PoiInfo>(places)));
        }
    }

    public void destroy() {
        listener = null;
    }
}
