// Stand-in for the Baidu navigation SDK's BaiduNaviManager (a device): initEngine reports, on the
// main looper, the key check passed and the engine started; launchNavigator plans the route and, on
// the main looper, hands the caller's OnStartNavigationListener the Bundle for the navigator screen
// (the app starts its own BNavigatorActivity with it). The Bundle holds the route's points:
// "start_lat", "start_lng", "end_lat", "end_lng" (double), "start_name", "end_name" and the points'
// coordinate systems "start_type", "end_type" (String).
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {
    public interface OnStartNavigationListener {
        void onJumpToNavigator(Bundle configParams);

        void onJumpToDownloader();
    }

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public void initEngine(Activity activity, String sdcardDir,
                           final BNaviEngineManager.NaviEngineInitListener initListener,
                           final LBSAuthManagerListener authListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                authListener.onAuthResult(0, "");
                initListener.engineInitStart();
                initListener.engineInitSuccess();
            }
        });
    }

    public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int routeMode,
                                boolean realGps, int strategy, final OnStartNavigationListener listener) {
        final Bundle route = new Bundle();
        route.putDouble("start_lat", start.latitude);
        route.putDouble("start_lng", start.longitude);
        route.putString("start_name", start.name);
        route.putString("start_type", start.type.name());
        route.putDouble("end_lat", end.latitude);
        route.putDouble("end_lng", end.longitude);
        route.putString("end_name", end.name);
        route.putString("end_type", end.type.name());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onJumpToNavigator(route);
            }
        });
    }
}
