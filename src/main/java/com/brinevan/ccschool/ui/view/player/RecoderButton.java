/*
 * A LinearLayout that inflates a microphone control and drives a VoiceRecorder through three
 * states held in recordState. A tap from idle starts recording and a timer thread, and a tap from
 * paused resumes. A tap while recording saves, and a long press fills a progress ring that pauses
 * recording once the ring completes. Each stop appends the recorder's file path to recordFiles.
 * Saving either reports a single segment directly or joins several into a new .amr file, then
 * calls OnRecordFinishedListener.onFinish. recordState, recordedSeconds and progressCount are
 * shared by the UI thread, the timer thread and the progress threads. setAudioRecord and
 * setRecordListener must be called before the save paths run.
 */
package com.brinevan.ccschool.ui.view.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.ui.view.RoundProgress;
import com.brinevan.ccschool.ui.view.menu.GestureTouchListener;
import com.brinevan.ccschool.util.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifTextView;

public class RecoderButton extends LinearLayout implements MediaRecorder.OnInfoListener {

    private Context context;

    public static final int STATE_IDLE = 0;// 未录音状态
    public static final int STATE_RECORDING = 2;// 录音状态
    public static final int STATE_PAUSED = 3;//暂停状态

    private VoiceRecorder audioRecorder;

    private GifTextView recordGifView;

    private TextView tipText;
    private TextView timeText;
    /**
     * 录制完成接口
     */
    private OnRecordFinishedListener recordListener;

    private Thread recordThread;

    private Thread progressThread;

    private RoundProgress progressView;

    private View recordLayout;

    public boolean enabled = false;

    private boolean autoStop = false;

    /**
     * The timer loop reads this on another thread. Every stop path changes it before interrupting
     * recordThread, which lets that loop exit.
     */
    private int recordState = STATE_IDLE;

    /**
     * Running total for the whole take, across all segments. Only the timer thread increases it,
     * in 0.1 steps. Save, stopRecord, max-duration and reset set it back to zero.
     */
    private float recordedSeconds = 0;

    private View rootView;

    /**
     * Number of 10 ms ring steps a long press must outlast. With 100, the pause fires when
     * progressCount reaches 101, so the hold lasts at least about a second.
     */
    private int maxProgress = 100;

    private int progressCount = 0;

    /**
     * Finished segment paths in recording order. A merge copies them in this order and then
     * deletes the files; callers clear the list afterwards.
     */
    private List<String> recordFiles = new ArrayList<>();

    private String recordDir = Environment.getExternalStorageDirectory().getPath() + "/CCSchool_Record";

    /**
     * Copy of recordedSeconds taken when a long-press pause completes. The save tap compares
     * against it to ignore saves made less than one second after that pause.
     */
    private float pausedSeconds = 0;

    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends only once recordState leaves STATE_RECORDING. An interrupt only cuts short the
            // current sleep: it is caught here and the loop checks the state again.
            while (recordState == STATE_RECORDING) {
                try {
                    Thread.sleep(100);
                    // Time comes from counting sleeps, not from the recorder. For example, 25
                    // ticks give 2.5, sent as a Float and shown by formatting 2500 ms.
                    recordedSeconds += 0.1;
                    Message msg = new Message();
                    msg.obj = recordedSeconds;
                    msg.what = 0;
                    handler.sendMessage(msg);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) { // handle message
            switch (msg.what) {
                case 0:
                    float seconds = (Float) msg.obj;
                    timeText.setText(DateUtils.formatDuration((long) (seconds * 1000)));
                    break;
                // A long press completed the ring. This takes the same steps as pauseRecord but
                // calls no onFinish, so the segment waits in recordFiles until the take is saved.
                case 1:
                    recordState = STATE_PAUSED;
                    audioRecorder.stop();
                    recordThread.interrupt();
                    recordGifView.setBackgroundResource(R.drawable.record_pause_icon);
                    recordFiles.add(audioRecorder.getFilePath());
                    tipText.setText("点击继续录音");
                    progressView.setVisibility(View.GONE);
                    break;
            }

        }
    };

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run advances one step and then schedules the next step on a new thread. An
            // interrupt during the sleep throws, which skips both branches; that is how a release
            // ends the chain.
            progressCount++;
            progressView.setProgerss(progressCount);
            try {
                Thread.sleep(10);
                // While the count is at or below the limit, the chain continues. Past the limit
                // (101 with the default 100), the pause goes to the handler as message 1 and the
                // pause time is recorded.
                if (progressCount <= maxProgress) {
                    startProgressThread();
                } else {
                    progressThread.interrupt();
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    pausedSeconds = recordedSeconds;
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Replaced at every step, so an interrupt reaches only the thread of the latest step.
     */
    private void startProgressThread() {
        progressThread = new Thread(progressRunnable);
        progressThread.start();

    }

    private String getCurrentDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        return df.format(new Date(System.currentTimeMillis()));
    }

    private void startTimerThread() {
        recordThread = new Thread(timerRunnable);
        recordThread.start();
    }

    /**
     * Deletes each file named in the list but leaves the list itself, which the callers clear.
     */
    private void deleteRecordFiles() {
        for (int i = 0; i < recordFiles.size(); i++) {
            File file = new File(recordFiles.get(i));
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public RecoderButton(Context context) {

        super(context);
        this.context = context;
    }

    /**
     * Only this constructor inflates the layout and calls initView. The one-argument constructor
     * leaves rootView and the child views unset.
     */
    public RecoderButton(Context context, @Nullable
            AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.layout_play_record, null);
        this.addView(rootView);
        initView();
    }

    /**
     * 把多个音频[AMR文件]合为一个并保存到指定路径
     */
    public void mergeRecordFiles() {
        try {
            // Names the output from the current time down to the second, so two merges within the
            // same second map to the same file name.
            String date = getCurrentDate();

            File mergeFile = new File(recordDir, date + ".amr");
            FileOutputStream fileOutputStream = new FileOutputStream(mergeFile);
            RandomAccessFile randomAccessFile = null;
            // An exception anywhere here skips both the segment deletion and the callback; the
            // catch tells the user the recording was not saved.
            for (int i = 0; i < recordFiles.size(); i++) {
                randomAccessFile = new RandomAccessFile(recordFiles.get(i), "r");
                // Segments after the first are read from byte offset 6, so only the first segment
                // contributes its leading 6 bytes to the output.
                if (i != 0) {
                    randomAccessFile.seek(6);
                }
                byte[] bytes = new byte[8192];
                int len = 0;
                while ((len = randomAccessFile.read(bytes)) != -1) {
                    fileOutputStream.write(bytes, 0, len);
                }
            }
            // If recordFiles is empty, randomAccessFile is still null at this point and the catch
            // below runs.
            randomAccessFile.close();
            // After the copy, the segments are deleted and onFinish receives the merged absolute
            // path with recordedSeconds. This is why callers zero recordedSeconds only after this
            // method returns.
            fileOutputStream.close();
            //删除录制好的文件
            deleteRecordFiles();
            //回调音频文件路径
            recordListener.onFinish(mergeFile.getAbsolutePath(), recordedSeconds);

        } catch (Exception ex) {
            Toast.makeText(getContext(), "录音保存失败，请重新录音", Toast.LENGTH_SHORT).show();
        }
    }

    public int getRecordState() {
        return recordState;
    }

    /**
     * The tap handler registers this on every start and resume. Only MAX_DURATION_REACHED is
     * handled: it finishes the take the way a save tap does, without the one-second guard.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            recordState = STATE_IDLE;
            audioRecorder.stop();
            recordThread.interrupt();
            recordGifView.setBackgroundResource(R.drawable.record_start_icon);
            timeText.setVisibility(GONE);
            tipText.setText("点击话筒，开始录音");
            timeText.setText("00:00");
            recordFiles.add(audioRecorder.getFilePath());

            if (recordFiles != null) {
                if (recordFiles.size() == 1) {
                    // A take with no pauses is reported with the recorder's own path, with no copy
                    // made.
                    recordListener.onFinish(recordFiles.get(0), recordedSeconds);
                } else if (recordFiles.size() > 1) {
                    mergeRecordFiles();
                }
                // Cleared after the merge because mergeRecordFiles reads this list and deletes its
                // files first.
                recordFiles.clear();
            }
            // Reset after the callbacks because both onFinish and the merge read recordedSeconds.
            recordedSeconds = 0;
            pausedSeconds = 0;
        }
    }

    public void setAudioRecord(VoiceRecorder audioRecord) {
        this.audioRecorder = audioRecord;
    }

    public void setAutoStop(boolean autoStop) {
        this.autoStop = autoStop;
    }

    public void setRecordListener(OnRecordFinishedListener recordListener) {
        this.recordListener = recordListener;
    }

    /**
     * The next state change replaces this text with its own tip.
     */
    public void setStatus(String status) {
        tipText.setText(status);
    }

    /**
     * Acts only once a recorder and a timer thread exist. It stops and releases the recorder and
     * zeroes the counters and the segment list. recordState, the views and the segment files on
     * disk stay as they are.
     */
    public void reset() {
        if (null != audioRecorder && recordThread != null) {
            audioRecorder.stop();
            recordThread.interrupt();
            audioRecorder.release();
            recordedSeconds = 0;
            pausedSeconds = 0;
            recordFiles.clear();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        recordGifView = rootView.findViewById(R.id.record_view);
        timeText = rootView.findViewById(R.id.time_txt);
        tipText = rootView.findViewById(R.id.record_tip);

        progressView = rootView.findViewById(R.id.roundprogress);
        recordLayout = rootView.findViewById(R.id.record_lay);
        recordGifView.setBackgroundResource(R.drawable.record_start_icon);
        timeText.setVisibility(GONE);
        tipText.setText("点击话筒，开始录音");
        // Long press and release go to the TouchActionListener, taps go to the lambda.
        // GestureDetector gives no single tap-up for a hold, so a hold never also counts as a
        // save.
        recordGifView.setOnTouchListener(new GestureTouchListener(context, new GestureTouchListener.TouchActionListener() {
            @Override
            public void onTouchReleased(View v) {
                // Released before the ring passed maxProgress: the step chain stops, the count
                // resets and the recording icon returns. Once the ring has passed, the pause is
                // already under way and a release changes nothing.
                if (recordState == STATE_RECORDING && progressCount <= maxProgress) {
                    progressThread.interrupt();
                    progressCount = 0;
                    progressView.setVisibility(View.GONE);
                    recordGifView.setBackgroundResource(R.drawable.record_in_gif);
                }
            }

            @Override
            public void onLongPress2(View v) {
                // Only while recording. Shows the ring from zero and a pause icon as a preview,
                // then starts the 10 ms step chain.
                if (recordState == STATE_RECORDING) {
                    progressCount = 0;
                    progressView.setVisibility(View.VISIBLE);
                    recordGifView.setBackgroundResource(R.drawable.record_pause_icon);
                    startProgressThread();
                }
            }
        }, () -> {
            // Runs on every tap, before the state is checked.
            VoicePlayer.getInstance().stop();
            switch (recordState) {
                case STATE_IDLE://点击开始录音
                    recordGifView.setBackgroundResource(R.drawable.record_in_gif);
                    recordState = STATE_RECORDING;
                    tipText.setText("点击保存，长按暂停");
                    timeText.setVisibility(VISIBLE);
                    if (null != audioRecorder) {
                        audioRecorder.pause();
                        // Inside a lambda, this is still the RecoderButton, so onInfo above
                        // receives the recorder's info events.
                        audioRecorder.setOnInfoListener(this);
                        audioRecorder.start();
                        // A new timer thread starts on each start. recordedSeconds is not reset
                        // here, so a resume continues the running total.
                        startTimerThread();
                    }
                    break;
                case STATE_RECORDING://点击保存录音
                    // For example: paused by long press at 4.0 s, resumed, and tapped at 4.5 s.
                    // Then 4500 − 4000 = 500 < 1000 and one segment is already saved, so the tap
                    // is ignored. With no saved segments, even a very short take is saved.
                    if (recordedSeconds * 1000 - pausedSeconds * 1000 < 1000) {
                        if (recordFiles.size() > 0) {
                            return;
                        }
                    }

                    recordState = STATE_IDLE;
                    audioRecorder.stop();
                    recordThread.interrupt();
                    recordGifView.setBackgroundResource(R.drawable.record_start_icon);
                    timeText.setVisibility(GONE);
                    tipText.setText("点击话筒，开始录音");
                    timeText.setText("00:00");
                    // The segment just stopped joins the list, so a take with no pauses has size
                    // 1.
                    recordFiles.add(audioRecorder.getFilePath());

                    if (recordFiles != null) {
                        if (recordFiles.size() == 1) {
                            recordListener.onFinish(recordFiles.get(0), recordedSeconds);
                        } else if (recordFiles.size() > 1) {
                            mergeRecordFiles();
                        }
                        recordFiles.clear();
                    }

                    recordedSeconds = 0;
                    pausedSeconds = 0;

                    break;
                case STATE_PAUSED://暂停继续录音
                    // Resuming leaves recordFiles alone; the next stop appends another segment for
                    // the later merge.
                    recordState = STATE_RECORDING;
                    recordGifView.setBackgroundResource(R.drawable.record_in_gif);
                    tipText.setText("点击保存，长按暂停");
                    if (null != audioRecorder) {
                        audioRecorder.pause();
                        audioRecorder.setOnInfoListener(this);
                        audioRecorder.start();
                        startTimerThread();
                    }
                    break;
            }
        }));
    }

    /**
     * <p>
     * 暂停录音
     * </p>
     */
    public void pauseRecord() {
        // An external pause. Unlike the long-press pause, it also calls onFinish with
        // recordFiles.get(0), the first segment of the take, and it leaves pausedSeconds
        // unchanged.
        if (null != audioRecorder && recordThread != null) {
            if (recordState == STATE_RECORDING) {
                recordState = STATE_PAUSED;
                audioRecorder.stop();
                recordThread.interrupt();
                recordGifView.setBackgroundResource(R.drawable.record_pause_icon);
                recordFiles.add(audioRecorder.getFilePath());
                tipText.setText("点击继续录音");
                progressView.setVisibility(View.GONE);
                //回调音频文件路径
                recordListener.onFinish(recordFiles.get(0), recordedSeconds);
            }
        }
    }

    /**
     * <p>
     * 停止录音，结束录音
     * </p>
     */
    public void stopRecord() {
        // Ends the take like a save tap but without the one-second guard. It shows the pause icon
        // and keeps the current tip and time texts.
        if (null != audioRecorder && recordThread != null) {
            if (recordState == STATE_RECORDING) {
                recordState = STATE_IDLE;
                audioRecorder.stop();
                recordThread.interrupt();
                recordGifView.setBackgroundResource(R.drawable.record_pause_icon);
                recordFiles.add(audioRecorder.getFilePath());
                progressView.setVisibility(View.GONE);
                //回调音频文件路径
                if (recordFiles.size() == 1) {
                    recordListener.onFinish(recordFiles.get(0), recordedSeconds);
                } else if (recordFiles.size() > 1) {
                    mergeRecordFiles();
                }
                recordFiles.clear();
                recordedSeconds = 0;
                pausedSeconds = 0;
            }
        }
    }

    /**
     * onFinish receives either a merged absolute path or the recorder's own segment path, together
     * with the recordedSeconds total across all segments.
     */
    public interface OnRecordFinishedListener {
        void onFinish(String path, float recLength);
    }
}
