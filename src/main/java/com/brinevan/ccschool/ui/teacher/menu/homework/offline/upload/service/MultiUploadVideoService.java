/*
 * Runs homework video uploads in the background as a queue of batches, where each queued homework
 * supplies one batch of files. A start command or a bound client's addHomework appends a homework
 * to the queue, and startUpload runs one batch through an UploadManager whose listener updates the
 * file items in place. When every item of a batch has been counted as finished, the next queued
 * homework starts, or the service stops once the queue is used up. Once every file of a batch has
 * reported its key, the keys are sent to the job API as JSON. Progress, errors and completion go
 * out as local broadcasts, and each one carries the whole queue so that receivers can redraw every
 * homework.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline.upload.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.base.helper.LogicCollector;
import com.google.gson.Gson;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.api.TeacherApi;
import com.brinevan.ccschool.upload.BatchUploadListener;
import com.brinevan.ccschool.upload.UploadManager;
import com.brinevan.ccschool.logic.model.teacher.dynamic.UploadVideoInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.UploadHmInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.VideoIdInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultiUploadVideoService extends Service {

    /**
     * Set by startUpload and cleared once the last item of a batch counts as finished;
     * onStartCommand starts a new batch only while this is false.
     */
    private boolean uploading = false;

    /**
     * Files of the batch being uploaded; the listener's index arguments point into this list, and
     * it is replaced each time the next homework starts.
     */
    private ArrayList<UploadVideoInfo> videoInfos = new ArrayList<>();

    /**
     * Every homework received, kept in arrival order and never removed, so the whole queue goes
     * out with each broadcast.
     */
    private List<UploadHmInfo> homeworkInfos = new ArrayList<>();

    private UploadHmInfo currentHomework;

    /**
     * Position of the running homework in homeworkInfos; it moves forward by one when a batch
     * finishes.
     */
    private int currentHomeworkIndex;

    private LogicCollector presenterFactory;

    /**
     * Last key reported by onItemProgress, kept because onItemError receives only an index and
     * sends this value as its videoId.
     */
    private String currentVideoId;

    private UploadManager uploader;

    /**
     * Items of the current batch that reached onItemFailed or onItemError; the batch ends when
     * this equals the batch size.
     */
    private int finishedCount = 0;

    private SchoolApiRequest component;

    private TeacherApi apiService;

    /**
     * Sort/key pairs for the current batch. They are submitted once the count matches the batch
     * size, and emptied then and when a batch starts.
     */
    private List<VideoIdInfo> videoIds = new ArrayList<>();

    /**
     * All status leaves the service as local broadcasts, which are delivered only inside this
     * app's process.
     */
    private LocalBroadcastManager broadcastManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The binder gives clients a direct reference to this service, which is how addHomework is
        // reached.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The request logic is built here, before any command arrives, because the key submit in
        // onVideoIdReady uses apiService.
        presenterFactory = new LogicCollector();
        component = (SchoolApiRequest) presenterFactory.addLogic(new SchoolApiRequest(this));
        apiService = component.createService(TeacherApi.class);

        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        component.unregisterAll();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent must hold an "uploadHmInfo" parcelable; a missing extra throws on
        // getFileInfos when it starts a batch.
        UploadHmInfo uploadHmInfo = intent.getParcelableExtra("uploadHmInfo");
        // The homework is queued even when a batch is running; that batch picks it up through
        // currentHomeworkIndex when it finishes.
        homeworkInfos.add(uploadHmInfo);
        if (!uploading) {
            finishedCount = 0;
            currentHomework = uploadHmInfo;
            // Points at the entry just added. For example, with two earlier homeworks already
            // finished the size is 3, so the index is 2.
            currentHomeworkIndex = homeworkInfos.size() - 1;
            // getFileInfos must return an ArrayList, or this cast throws ClassCastException; the
            // same holds where later batches start.
            videoInfos = (ArrayList<UploadVideoInfo>) currentHomework.getFileInfos();
            startUpload(videoInfos);
        }

        Intent progressIntent = new Intent("BROADCAST_WORK_UPLOAD_VIDEO_SUCCESS");
        // homeworkInfos is created as an ArrayList, so this cast holds.
        progressIntent.putParcelableArrayListExtra("uploadHmInfos",(ArrayList<? extends Parcelable>) homeworkInfos);
        broadcastManager.sendBroadcast(progressIntent);

        // If the process is killed, the system restarts the service and delivers the last intent
        // again.
        return START_REDELIVER_INTENT;
    }

    public class LocalBinder extends Binder {
        public MultiUploadVideoService getService() {
            return MultiUploadVideoService.this;
        }
    }

    /**
     * Only adds to the queue and broadcasts it. A batch that is running at the time will start
     * this homework after the queued homeworks ahead of it.
     */
    public void addHomework(UploadHmInfo uploadHmInfo) {
        homeworkInfos.add(uploadHmInfo);
        Intent intent = new Intent("BROADCAST_WORK_UPLOAD_VIDEO_SUCCESS");
        intent.putParcelableArrayListExtra("uploadHmInfos",(ArrayList<? extends Parcelable>) homeworkInfos);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * 启动视频上传
     */
    private void startUpload(ArrayList<UploadVideoInfo> videoInfos) {
        // The key list is cleared so that keys left over from an earlier batch cannot count toward
        // this batch's total.
        uploading = true;
        videoIds.clear();
        // The manager is sized to the batch, so each item's index runs from 0 to size - 1.
        uploader = new UploadManager(videoInfos.size());
        uploader.setListener(new BatchUploadListener() {

            @Override
            public void onItemProgress(int index, int progress, String info) {
                currentVideoId = info;
                // Only increases are stored and broadcast. With a stored value of 40, a callback
                // of 35 is dropped, while a callback of 60 is stored and sent.
                if (progress > MultiUploadVideoService.this.videoInfos.get(index).getProgress()) {
                    MultiUploadVideoService.this.videoInfos.get(index).setProgress(progress);
                    Intent intent = new Intent("BROADCAST_WORK_UPLOAD_VIDEO_PROGRESS");
                    intent.putParcelableArrayListExtra("uploadHmInfos",(ArrayList<? extends Parcelable>) homeworkInfos);
                    intent.putExtra("videoId",info);
                    intent.putExtra("progress",progress);
                    broadcastManager.sendBroadcast(intent);
                }
            }

            @Override
            public void onItemFailed(int index, String info, int progress) {
                // This callback counts the item as finished and sets its success flag.
                MultiUploadVideoService.this.videoInfos.get(index).setSuccess(true);

                Intent intent = new Intent("BROADCAST_WORK_UPLOAD_VIDEO_SUCCESS");
                intent.putExtra("videoId",info);
                intent.putParcelableArrayListExtra("uploadHmInfos",(ArrayList<? extends Parcelable>) homeworkInfos);
                broadcastManager.sendBroadcast(intent);

                finishedCount++;
                // For example, with 3 files, two of them finishing here and one in onItemError
                // bring the count to 3, and the batch ends whichever callback comes last.
                if (finishedCount == MultiUploadVideoService.this.videoInfos.size()) {
                    uploading = false;
                    // The queue holds more homeworks past the current one, so the next one starts
                    // with a fresh count; uploading is set to true again inside startUpload.
                    if (homeworkInfos.size()>currentHomeworkIndex + 1) {
                        currentHomeworkIndex++;
                        currentHomework = homeworkInfos.get(currentHomeworkIndex);
                        MultiUploadVideoService.this.videoInfos = (ArrayList<UploadVideoInfo>) currentHomework.getFileInfos();
                        finishedCount = 0;
                        startUpload(MultiUploadVideoService.this.videoInfos);
                    }else {
                        // The queue is used up, so the final action is sent and the service stops
                        // itself.
                        broadcastManager.sendBroadcast(new Intent("BROADCAST_WORK_UPLOAD_VIDEO_ALL_SUCCESS"));
                        stopSelf();
                    }
                }
            }

            @Override
            public void onItemError(int index) {
                finishedCount++;
                MultiUploadVideoService.this.videoInfos.get(index).setError(true);
                // A zero progress together with the error flag makes the row show an empty bar and
                // the failed label.
                MultiUploadVideoService.this.videoInfos.get(index).setProgress(0);
                Intent intent = new Intent("BROADCAST_WORK_UPLOAD_VIDEO_ERROR");
                intent.putParcelableArrayListExtra("uploadHmInfos",(ArrayList<? extends Parcelable>) homeworkInfos);
                // The key sent here is the last one seen in onItemProgress, which may belong to a
                // different item than this index.
                intent.putExtra("videoId",currentVideoId);
                broadcastManager.sendBroadcast(intent);

                // Same end-of-batch step as onItemFailed, so a batch finishes no matter how its
                // items end.
                if (finishedCount == MultiUploadVideoService.this.videoInfos.size()) {
                    uploading = false;
                    if (homeworkInfos.size()>currentHomeworkIndex + 1) {
                        currentHomeworkIndex++;
                        currentHomework = homeworkInfos.get(currentHomeworkIndex);
                        MultiUploadVideoService.this.videoInfos = (ArrayList<UploadVideoInfo>) currentHomework.getFileInfos();
                        finishedCount = 0;
                        startUpload(MultiUploadVideoService.this.videoInfos);
                    }else {
                        broadcastManager.sendBroadcast(new Intent("BROADCAST_WORK_UPLOAD_VIDEO_ALL_SUCCESS"));
                        stopSelf();
                    }
                }
            }

            @Override
            public void onVideoIdReady(int index, String info,int count) {
                VideoIdInfo videoIdInfo = new VideoIdInfo();
                videoIdInfo.setSort(index);
                videoIdInfo.setKey(info);
                videoIds.add(videoIdInfo);

                // The submit fires when the count of collected keys equals the batch size. With 3
                // files, the third key triggers one request that holds all three sort/key pairs.
                if (videoIds.size()==MultiUploadVideoService.this.videoInfos.size()) {
                    Gson gson = new Gson();
                    String videoJson = gson.toJson(videoIds);
                    videoIds.clear();

                    Map<String, Object> params = new HashMap<>();
                    params.put("jobId",currentHomework.getJobId());
                    params.put("videoKeyJson",videoJson);
                    // from 0 goes to submitJobCallBack; any other value goes to
                    // submitJobAnswerCallBack. Both send the same params and report success with
                    // the same action. A failed submit (no reply, or a reply whose code is not
                    // success) is reported like a failed upload: this homework's files are marked
                    // as failed and the error action is sent.
                    final UploadHmInfo homework = currentHomework;
                    // The reply handlers use the captured homework rather than currentHomework,
                    // because the other callbacks may have moved currentHomework on to the next
                    // queued homework before the reply arrives on the main thread.
                    if (currentHomework.getFrom()==0) {
                        apiService.submitJobCallBack(params,MyDroid.getInstance().getToken())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Object>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        // The reply is cast to InfoResult, so a reply of any other
                                        // type throws ClassCastException here.
                                        if (((InfoResult) o).isSuccess()) {
                                            broadcastManager.sendBroadcast(new Intent("BROADCAST_HW_BIND_KEY_SUCCESS"));
                                        } else {
                                            onError(null);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        reportKeysRefused(homework);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }else {
                        apiService.submitJobAnswerCallBack(params,MyDroid.getInstance().getToken())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Object>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        if (((InfoResult) o).isSuccess()) {
                                            broadcastManager.sendBroadcast(new Intent("BROADCAST_HW_BIND_KEY_SUCCESS"));
                                        } else {
                                            onError(null);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        reportKeysRefused(homework);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }
            }

            @Override
            public void onAllSuccess(int index) {

            }

            @Override
            public void onInterrupted() {

            }
        });
        // The batch uses the API key of its first file, so an empty file list throws
        // IndexOutOfBoundsException here.
        uploader.uploadDynamicVideos(videoInfos, this.videoInfos.get(0).getApiKey());
    }

    /**
     * Reports a failed key submit like a failed upload: the homework's files are marked as failed
     * and the error action is sent.
     */
    private void reportKeysRefused(UploadHmInfo homework) {
        // Flags the files of the given homework, not the current batch, so a late reply marks the
        // right items; the progress values are left as they are.
        for (UploadVideoInfo video : homework.getFileInfos()) {
            video.setError(true);
        }
        Intent intent = new Intent("BROADCAST_WORK_UPLOAD_VIDEO_ERROR");
        // Unlike the per-item error action, this broadcast carries no videoId, only the whole
        // queue.
        intent.putParcelableArrayListExtra("uploadHmInfos",(ArrayList<? extends Parcelable>) homeworkInfos);
        broadcastManager.sendBroadcast(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
    }
}
