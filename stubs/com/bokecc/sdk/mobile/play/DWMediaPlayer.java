// Stand-in for the video cloud SDK's player (com.bokecc.sdk, video cloud with DRM, not served):
// Android's MediaPlayer, which plays local files; a cloud video (setVideoPlayInfo) cannot be
// fetched, so the error listener is told and the player stays without a source (prepareAsync then
// refuses, as MediaPlayer does without a source).
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;

import com.bokecc.sdk.mobile.exception.HuodeException;

public class DWMediaPlayer extends MediaPlayer {
    private OnDreamWinErrorListener errorListener;
    private boolean cloudVideo;

    public void setOnDreamWinErrorListener(OnDreamWinErrorListener listener) {
        errorListener = listener;
    }

    public void setDefaultDefinition(int definition) {
    }

    public void setDRMServerPort(int port) {
    }

    public void setVideoPlayInfo(String videoId, String userId, String apiKey, String verificationCode,
                                 Context context) {
        cloudVideo = true;
        if (errorListener != null) {
            errorListener.onPlayError(new HuodeException("video cloud not reachable: " + videoId));
        }
    }

    @Override
    public void prepareAsync() {
        if (cloudVideo) {
            throw new IllegalStateException("no source: the cloud video cannot be fetched");
        }
        super.prepareAsync();
    }
}
