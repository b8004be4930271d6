// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk, pay/share service): its log helper,
// handed on to android.util.Log.
package com.tencent.mm.opensdk.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
