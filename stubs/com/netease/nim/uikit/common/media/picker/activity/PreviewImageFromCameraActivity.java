// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, IM UI source module, not served): the
// photo preview screen; it shows nothing and closes at once, sending nothing back.
package com.netease.nim.uikit.common.media.picker.activity;

import android.app.Activity;
import android.os.Bundle;

public class PreviewImageFromCameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
