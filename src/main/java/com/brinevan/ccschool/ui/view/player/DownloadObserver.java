/*
 * Receives the result of a voice download started by a VoiceView tap. It has the view write the
 * body to its cache, then either starts playback or records the outcome in the shared status
 * holder. Playback starts only if the item is still marked DOWNLOADING, so a user who tapped again
 * to cancel gets INIT instead.
 */
package com.brinevan.ccschool.ui.view.player;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * 音频文件下载监听器
 */



class DownloadObserver implements Observer<Object> {

    final VoiceView view;
    // 下载的音频地址
    final String url;

    DownloadObserver(VoiceView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object objVal) {
        // Items that are not a ResponseBody are ignored. downloadFile returns the trimmed URL on
        // success and an empty string on failure, and an empty string selects the error branch.
        if (objVal instanceof ResponseBody) {
            ResponseBody responseBody = (ResponseBody) objVal;
            String path = this.view.downloadFile(responseBody);
            if (!TextUtils.isEmpty(path)) {
                if (this.view.statusHolder.getStatus(path) == MediaStatus.DOWNLOADING) {
                    this.view.playFile(path);
                } else {
                    this.view.statusHolder.setStatus(path, MediaStatus.INIT);
                }
            } else {
                // This runs off the main thread, so the status change that redraws the view is posted to it.
                this.view.post(() -> this.view.statusHolder.setStatus(url, MediaStatus.ERROR));
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        this.view.post(() -> this.view.statusHolder.setStatus(url, MediaStatus.ERROR));
    }

    @Override
    public void onComplete() {

    }
}
