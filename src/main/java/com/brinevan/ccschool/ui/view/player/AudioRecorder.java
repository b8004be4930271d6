/*
 * Implements VoiceRecorder with a new MediaRecorder per segment. start creates the directory and a
 * time-named file, sets microphone AMR-NB output and starts; stop, pause and reset all end the
 * segment and release the recorder. The info listener must be set before start, since it is handed
 * to the recorder only there.
 */
package com.brinevan.ccschool.ui.view.player;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 录音: records the microphone to AMR files, one file per segment (each start opens a new file).
 * With a time limit, a segment stops itself after MAX_DURATION_MS and tells the info listener.
 */
public class AudioRecorder implements VoiceRecorder {

    /**
     * 60 000 ms, applied only when the recorder was built with limitDuration true.
     */
    public static final int MAX_DURATION_MS = 60 * 1000;

    private final boolean limitDuration;
    private final String recordDir = Environment.getExternalStorageDirectory().getPath() + "/CCSchool_Record";
    private MediaRecorder recorder;
    private MediaRecorder.OnInfoListener infoListener;
    private String filePath;

    public AudioRecorder(boolean limitDuration) {
        this.limitDuration = limitDuration;
    }

    @Override
    public void start() {
        new File(recordDir).mkdirs();
        // Named by the current time in ms, so each segment gets its own file.
        filePath = recordDir + "/" + System.currentTimeMillis() + ".amr";
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(filePath);
        if (limitDuration) {
            recorder.setMaxDuration(MAX_DURATION_MS);
        }
        recorder.setOnInfoListener(infoListener);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is released and null, but filePath already holds the new
            // name.
            release();
        }
    }

    @Override
    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any audio arrived: the segment is empty
            }
            release();
        }
    }

    @Override
    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Ends the running segment, if any; the next start records into a new file.
     */
    @Override
    public void pause() {
        stop();
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public double getMaxAmplitude() {
        // Returns 0 when no segment is running.
        return recorder != null ? recorder.getMaxAmplitude() : 0;
    }

    @Override
    public void setOnInfoListener(MediaRecorder.OnInfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public void reset() {
        stop();
        // Unlike stop, also forgets the file, so getFilePath returns null until the next start.
        filePath = null;
    }
}
