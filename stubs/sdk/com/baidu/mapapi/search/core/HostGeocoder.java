// Part of the Baidu search and location stand-ins: the one android.location.Geocoder of the host
// that PoiSearch, GeoCoder and LocationClient ask (one per application, so a Robolectric test sets
// its answers with Shadow.extract(HostGeocoder.geocoder(app)) as ShadowGeocoder, setFromLocation).
// Search results reach the caller on the main looper; a failed lookup gives an empty list. Each
// place found becomes a PoiInfo with a fresh uid, kept so that a detail search by uid finds it again.
package com.baidu.mapapi.search.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class HostGeocoder {
    public interface Callback {
        void onResult(List<PoiInfo> places);
    }

    private static final Map<String, PoiInfo> FOUND = new ConcurrentHashMap<String, PoiInfo>();
    private static Context geocoderContext;
    private static Geocoder geocoder;

    /** The host's Geocoder for the application of this context. */
    public static synchronized Geocoder geocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderContext != app) {
            geocoder = new Geocoder(app);
            geocoderContext = app;
        }
        return geocoder;
    }

    public static void byName(String name, int max, Callback callback) {
        geocoder(SDKInitializer.getContext()).getFromLocationName(name, max, listener(callback));
    }

    public static void byLocation(LatLng point, int max, Callback callback) {
        geocoder(SDKInitializer.getContext()).getFromLocation(point.latitude, point.longitude, max, listener(callback));
    }

    /** A place an earlier search found, by its uid; null when none has that uid. */
    public static PoiInfo found(String uid) {
        return uid == null ? null : FOUND.get(uid);
    }

    private static Geocoder.GeocodeListener listener(final Callback callback) {
        return new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                final List<PoiInfo> places = new ArrayList<PoiInfo>();
                for (Address address : addresses) {
                    places.add(toPoi(address));
                }
                post(callback, places);
            }

            @Override
            public void onError(String message) {
                post(callback, Collections.<PoiInfo>emptyList());
            }
        };
    }

    private static void post(final Callback callback, final List<PoiInfo> places) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(places);
            }
        });
    }

    private static PoiInfo toPoi(Address address) {
        PoiInfo poi = new PoiInfo();
        poi.uid = UUID.randomUUID().toString();
        poi.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        poi.name = address.getFeatureName() != null ? address.getFeatureName() : poi.address;
        if (address.hasLatitude() && address.hasLongitude()) {
            poi.location = new LatLng(address.getLatitude(), address.getLongitude());
        }
        FOUND.put(poi.uid, poi);
        return poi;
    }
}
