// Stand-in for Baidu Mobstat (com.baidu.mobstat, analytics service, not served): nothing is
// recorded or sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void setAppChannel(Context context, String channel, boolean withAppVersion) {
    }

    public static void autoTrace(Context context, boolean trackWebView, boolean trackFragment) {
    }
}
