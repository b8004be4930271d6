// Stand-in for ZXingLite 1.x's CaptureActivity (com.king.zxing:zxing-lite, not served; the served
// 2.x is CameraX-based without CaptureHelper): shows its layout, whose preview area stays empty
// where there is no camera, and holds the CaptureHelper with the scan settings.
package com.king.zxing;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brinevan.ccschool.R;

public class CaptureActivity extends AppCompatActivity {

    private CaptureHelper captureHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // This helper only holds settings: no camera opens and no scan result ever arrives.
        captureHelper = new CaptureHelper();
    }

    public int getLayoutId() {
        return R.layout.zxl_capture;
    }

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }
}
