// Stand-in for the video cloud SDK (com.bokecc.sdk, video cloud, not served): no video is uploaded.
// start() reports, on the main looper, the upload starting at 0 bytes of the file and then failing
// (the video cloud cannot be reached); it never completes.
package com.bokecc.sdk.mobile.upload;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;

import java.io.File;

public class Uploader {
    private final VideoInfo videoInfo;
    private UploadListener listener;

    public Uploader(VideoInfo videoInfo, String apiKey) {
        this.videoInfo = videoInfo;
    }

    public void setUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    public void start() {
        String path = videoInfo.getFilePath();
        long size = path == null ? 0 : new File(path).length();
        videoInfo.fileByteSize = String.valueOf(size);
        // Posted, so a listener set just after start() still hears it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            listener.handleProcess(0, size, videoInfo.getVideoId());
            listener.handleException(new DreamwinException("video cloud not reachable"),
                    ErrorCode.NETWORK_ERROR.Value());
        });
    }
}
