/*
 * Takes the result of a voice-file download from an RxJava stream and turns it into a status in
 * the shared VoiceStateManager. The body is saved through VoiceLView.saveVoiceFile. If the path is
 * still DOWNLOADING the clip is played; otherwise the path goes back to INIT. A failed save or a
 * failed request becomes ERROR.
 */
package com.brinevan.ccschool.ui.parent.menu.report.view;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

class DownloadObserver implements Observer<Object> {
    final VoiceLView voiceView;
    // 下载的语音路径
    final String voicePath;

    DownloadObserver(VoiceLView voiceView, String voicePath) {
        this.voiceView = voiceView;
        this.voicePath = voicePath;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(Object resultBody) {
        if (resultBody instanceof ResponseBody) {
            ResponseBody responseBody = (ResponseBody) resultBody;
            String path = voiceView.saveVoiceFile(voicePath, responseBody);
            if(!TextUtils.isEmpty(path)) {
                // A tap during the download sets the path back to INIT, so a body that arrives
                // afterwards is saved to the cache but not played.
                if (voiceView.stateManager.getStatus(voicePath) == VoiceLView.MediaStatus.DOWNLOADING) {
                    voiceView.playFile(path, voicePath);
                } else {
                    voiceView.stateManager.setStatus(voicePath, VoiceLView.MediaStatus.INIT);
                }
            } else {
                voiceView.stateManager.setStatus(voicePath, VoiceLView.MediaStatus.ERROR);
            }
        }
    }

    /**
     * A failed request marks the path as ERROR; completion is not acted on.
     */
    @Override
    public void onError(Throwable throwable) {
        voiceView.stateManager.setStatus(voicePath, VoiceLView.MediaStatus.ERROR);
    }

    @Override
    public void onComplete() {

    }
}
