// Stand-in for the video cloud SDK (com.bokecc.sdk, video cloud, not served): what an Uploader
// reports. Callers override handleException under the SDK's old exception name (DreamwinException)
// or its new one (HuodeException); the old-name form hands on to the new-name form.
package com.bokecc.sdk.mobile.upload;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.HuodeException;

public interface UploadListener {
    void handleProcess(long uploaded, long total, String videoId);

    void handleStatus(VideoInfo videoInfo, int status);

    void handleCancel(String videoId);

    default void handleException(HuodeException exception, int errorCode) {
    }

    default void handleException(DreamwinException exception, int errorCode) {
        handleException((HuodeException) exception, errorCode);
    }

    default void onVideoInfoUpdate(VideoInfo videoInfo) {
    }
}
