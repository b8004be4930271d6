// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, IM UI source module, not served): hands
// on the picked image; no picker runs here, so there is never one to send.
package com.netease.nim.uikit.business.session.helper;

import android.content.Context;
import android.content.Intent;

import java.io.File;

public class SendImageHelper {
    public interface Callback {
        void sendImage(File file, boolean isOriginal);
    }

    public static void sendImageAfterPreviewPhotoActivityResult(Intent data, Callback callback) {
    }

    public static void sendImageAfterSelfImagePicker(Context context, Intent data, Callback callback) {
    }
}
