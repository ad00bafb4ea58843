// Stand-in for the Baidu map SDK's SDKInitializer: keeps the application context that the map and
// search stand-ins use (resources for marker icons, android.location.Geocoder for searches).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** The context given to initialize (used by the other stand-ins). */
    public static Context getContext() {
        return context;
    }
}
