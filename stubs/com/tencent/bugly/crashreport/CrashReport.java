// Stand-in for Tencent Bugly crashreport (crash reporting service; its native module cannot load
// on the JVM): crashes are not collected or reported.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
