/*
 * Declares the operations of an audio recorder: lifecycle control, output file path, peak
 * amplitude and MediaRecorder info callbacks.
 */
package com.brinevan.ccschool.ui.view.player;

import android.media.MediaRecorder;

/**
 * 音频录制类接口
 */
public interface VoiceRecorder {
    void start();

    void stop();

    void release();

    void pause();

    String getFilePath();

    double getMaxAmplitude();

    void setOnInfoListener(MediaRecorder.OnInfoListener listener);

    void reset();
}
