// Stand-in for the Bugly SDK's CrashReport: the real SDK reports crashes to its remote service, which
// can't be reached here, so initialising it does nothing (the app's own CrashHandler still runs).
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
