/*
 * The constructor finds the text box and voice button in rootView and routes the button's touch
 * events. Down starts a MediaRecorder; up or cancel stops it through stopRecord, which either
 * hands the file to RecordVoiceListener or deletes it. recorder, recordFile and startTime are
 * shared between the start and stop steps, and a null recorder means no recording is running.
 * onPause and onDestroy stop a held recording without keeping it.
 */
package com.brinevan.ccschool.ui.yx.tool;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevan.ccschool.R;

import java.io.File;
import java.io.IOException;

/**
 * Input area of a read-receipt message: the text box and the hold-to-talk button. Holding the button
 * records an AAC voice file into the cache; releasing it hands the file and its length in ms to the
 * listener, moving off the button while held cancels.
 */
public class AckInputPanel {

    /**
     * Minimum kept length in ms: a hold of 800 ms is deleted and reported as too short.
     */
    private static final long MIN_LENGTH = 1000;

    private final Activity activity;
    private final EditText editText;
    private final TextView voiceBtn;
    private RecordVoiceListener recordVoiceListener;

    private MediaRecorder recorder;
    private File recordFile;
    private long startTime;

    public AckInputPanel(Activity activity, View rootView) {
        this.activity = activity;
        editText = rootView.findViewById(R.id.edittxt);
        voiceBtn = rootView.findViewById(R.id.voice_btn);
        voiceBtn.setText(R.string.w10_hold_to_talk);
        voiceBtn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startRecord();
                    break;
                case MotionEvent.ACTION_UP:
                    // Touch coordinates are relative to the button. For a 300 px wide button, a
                    // release at x = -20 or x = 320 counts as outside and drops the recording.
                    boolean inside = event.getX() >= 0 && event.getX() <= v.getWidth()
                            && event.getY() >= 0 && event.getY() <= v.getHeight();
                    stopRecord(inside);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    stopRecord(false);
                    break;
                default:
                    break;
            }
            // Consuming every event, including ACTION_DOWN, keeps the following move and up events
            // coming to this listener.
            return true;
        });
    }

    public void setRecordVoiceListener(RecordVoiceListener listener) {
        this.recordVoiceListener = listener;
    }

    private void startRecord() {
        recordFile = new File(activity.getCacheDir(), "ack_voice_" + System.currentTimeMillis() + ".aac");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // The recorder is null after a failed start, so the later up event finds nothing to
            // stop.
            releaseRecorder();
            Toast.makeText(activity, R.string.w10_record_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Timing starts only after recording actually started.
        startTime = SystemClock.elapsedRealtime();
        voiceBtn.setText(R.string.w10_release_to_end);
    }

    /**
     * @param keep false drops the recording (cancelled, or released outside the button)
     */
    private void stopRecord(boolean keep) {
        if (recorder == null) {
            return;
        }
        // Length is measured before stop, from the press to the release.
        long length = SystemClock.elapsedRealtime() - startTime;
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when no audio was captured. That recording is dropped, and with keep
            // true the too-short message shows as well.
            stopped = false;
        }
        releaseRecorder();
        voiceBtn.setText(R.string.w10_hold_to_talk);
        // Any of the three cases deletes the file. The too-short message shows only when the user
        // meant to keep it, so cancels stay silent.
        if (!keep || !stopped || length < MIN_LENGTH) {
            recordFile.delete();
            if (keep) {
                Toast.makeText(activity, R.string.w10_record_too_short, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (recordVoiceListener != null) {
            // Without a listener, the kept file stays in the cache unreported.
            recordVoiceListener.recordSuccess(recordFile, length);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Hides the soft keyboard of the text box.
     *
     * @return true when the keyboard was open and got closed
     */
    public boolean collapse(boolean immediately) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns false without touching the keyboard when the text box is not focused.
        return editText.hasFocus() && imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** A recording still held when the screen goes away is dropped. */
    public void onPause() {
        // With no recording running, stopRecord returns at once, so these calls can repeat.
        stopRecord(false);
    }

    public void onDestroy() {
        stopRecord(false);
    }

    public interface RecordVoiceListener {
        void recordSuccess(File file, long length);
    }
}
