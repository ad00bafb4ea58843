// Stand-in for the Baidu location SDK's LocationClient (a device): once started it reports the
// host's fix to every registered BDLocationListener, on the main looper. The fix is the newest
// last known location of Android's LocationManager (the gps provider only when the option opens
// GPS); when the option asks for the address, android.location.Geocoder gives it. No fix gives a
// BDLocation of type TypeCriteriaException. With a scan span of 1000 ms or more it reports again
// every span while started. Robolectric tests set the fix through ShadowLocationManager
// (setLastKnownLocation) and the address through the ShadowGeocoder of
// com.baidu.mapapi.search.core.HostGeocoder.geocoder(app) (setFromLocation).
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.HostGeocoder;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
            locate();
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private void locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            if (LocationManager.GPS_PROVIDER.equals(provider) && !option.openGps) {
                continue;
            }
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
        }
        if (best == null) {
            deliver(new BDLocation(null, null, BDLocation.TypeCriteriaException));
            return;
        }
        final Location fix = best;
        final int type = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (!option.needAddress) {
            deliver(new BDLocation(fix, null, type));
            return;
        }
        HostGeocoder.geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1,
                new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(final List<android.location.Address> addresses) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                deliver(new BDLocation(fix, addresses.isEmpty() ? null : addresses.get(0), type));
                            }
                        });
                    }

                    @Override
                    public void onError(String message) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                deliver(new BDLocation(fix, null, type));
                            }
                        });
                    }
                });
    }

    private void deliver(BDLocation location) {
        if (!started) {
            return;
        }
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
