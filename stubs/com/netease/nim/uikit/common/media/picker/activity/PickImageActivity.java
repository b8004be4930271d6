// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, IM UI source module, not served): the
// kit's camera/album screen; it does not open here.
package com.netease.nim.uikit.common.media.picker.activity;

import android.app.Activity;

public class PickImageActivity {
    public static void start(Activity activity, int requestCode, int from, String outputPath) {
    }
}
