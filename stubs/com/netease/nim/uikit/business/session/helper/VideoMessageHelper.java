// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, IM UI source module, not served): lets
// the user pick or record a video; no picker or camera runs here, so no video is ever picked.
package com.netease.nim.uikit.business.session.helper;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

public class VideoMessageHelper {
    public interface VideoMessageHelperListener {
        void onVideoPicked(File file, String md5);
    }

    public VideoMessageHelper(Activity activity, VideoMessageHelperListener listener) {
    }

    public void showVideoSource(int localRequestCode, int captureRequestCode) {
    }

    public void onGetLocalVideoResult(Intent data) {
    }

    public void onCaptureVideoResult(Intent data) {
    }
}
