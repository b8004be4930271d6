// Stand-in for Tencent XG push (com.tencent.android.tpush, push service, not served): accounts are
// not bound and no notification was ever clicked.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

public class XGPushManager {
    public static void bindAccount(Context context, String account) {
    }

    public static void delAccount(Context context, String account) {
    }

    /** The notification click that opened the activity; never one here. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }
}
