// Stand-in for JPush (cn.jpush.android, push service, not served): the app starts the SDK; no
// push connection is made and nothing is delivered.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /**
     * Ignored; real JPush turns debug logging on.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
