/*
 * Runs queued video uploads one at a time inside a background service. Stored upload records enter
 * a list through onStartCommand or through addToQueue on a bound instance. Only an entry added to
 * an empty list is started directly; later entries wait until the running upload's listener
 * removes its own entry and starts the new head. The listener reports progress, failure and
 * success as local broadcasts keyed by a video id, and on success it also saves the upload on the
 * server before moving on. When an upload ends and the list is empty, the service stops itself.
 */
package com.brinevan.ccschool.ui.teacher.message.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.baseline.framework.ui.activity.base.helper.LogicCollector;
import com.bokecc.sdk.mobile.exception.HuodeException;
import com.bokecc.sdk.mobile.upload.UploadListener;
import com.bokecc.sdk.mobile.upload.Uploader;
import com.bokecc.sdk.mobile.upload.VideoInfo;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.api.TeacherApi;
import com.brinevan.ccschool.logic.upload.db.CommonUtils;
import com.brinevan.ccschool.logic.upload.db.LocalUploadDao;
import com.brinevan.ccschool.logic.upload.db.LocalUploadInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoUploadService extends Service {

    /**
     * Every progress, error and success report goes out through this local manager, so receivers
     * must register with LocalBroadcastManager to get them.
     */
    private LocalBroadcastManager broadcastManager;
    /**
     * startUpload reads this field rather than the record, so it must be set to the record's video
     * info before each startUpload call, as every caller does.
     */
    private VideoInfo videoInfo;
    private LocalUploadInfo currentUpload = new LocalUploadInfo();
    /**
     * The head is the running upload and stays in the list until that upload ends, which is how a
     * size of 1 after an add means nothing was running; remove(Object) drops only the first equal
     * entry.
     */
    private List<LocalUploadInfo> uploadQueue = new ArrayList<>();

    private LogicCollector helper;
    private SchoolApiRequest presenter;

    private int progress;
    private int percent;
    private String sizeText;
    /**
     * Set from the start command's id, then overwritten by each progress callback; the success
     * handler uses it both as the broadcast id and to delete the stored record.
     */
    private String videoId;


    private TeacherApi videoApi;

    /**
     * onBind returns this so a client in the same process can get the service and call addToQueue
     * on it directly.
     */
    public class LocalBinder extends Binder {

        /**
         * 获取当前Service的实例
         */
        public VideoUploadService getService() {
            return VideoUploadService.this;
        }
    }

    /** Starts the queue's head, if there is one; false when the queue is empty. */
    private boolean startNextUpload() {
        if (uploadQueue.isEmpty()) {
            return false;
        }
        // The head is read but not removed; the finish handlers remove it, which keeps the list
        // non-empty while an upload runs.
        currentUpload = uploadQueue.get(0);
        videoInfo = currentUpload.getVideoInfo();
        startUpload(currentUpload);
        return true;
    }

    private void startUpload(final LocalUploadInfo uploadInfo) {
        // A new Uploader is built for each record, with that record's API key; the listener below
        // closes over uploadInfo, so it removes exactly this record even after the fields have
        // moved on to another upload.
        final Uploader uploader = new Uploader(videoInfo, uploadInfo.getApiKey());
        uploader.start();
        uploader.setUploadListener(new UploadListener() {

            public void onVideoInfoUpdate(VideoInfo videoInfo) {
            }

            public void handleStatus(VideoInfo info, int status) {
                // 500：上传失败，400：上传完成
                if (status == 500) {
                    progress = 0;
                    percent = 0;
                    sizeText = "";
                    uploadQueue.remove(uploadInfo);
                    Intent intent;
                    intent = new Intent("BROADCAST_VIDEO_UPLOAD_ERROR");
                    // The id comes from the failed upload's own video info.
                    intent.putExtra("videoId", info.getVideoId());
                    broadcastManager.sendBroadcast(intent);
                    // After a failure the next head starts; if none is left, the service stops
                    // without sending the all-success broadcast.
                    if (!startNextUpload()) {
                        stopSelf();
                    }

                } else if (status == 400) {
                    progress = 0;
                    percent = 0;
                    sizeText = "";
                    // The stored record is deleted before the server save runs, so a failed save
                    // leaves no local record behind.
                    LocalUploadDao.deleteByUploadId(videoId);
                    LocalUploadDao.flush();
                    Intent intent = new Intent("BROADCAST_VIDEO_UPLOAD_SUCCESS");
                    intent.putExtra("videoId", videoId);
                    broadcastManager.sendBroadcast(intent);
                    videoInfo = null;
                    // The entry is dropped and the next one starts only when this save call ends,
                    // so uploads run one after another.
                    videoApi.saveUploadedVideo(info.getVideoId(), MyDroid.getInstance().getUserInfo().getUserId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Object upStorResult) {
                                    uploadQueue.remove(uploadInfo);
                                    if (!startNextUpload()) {
                                        broadcastManager.sendBroadcast(new Intent("BROADCAST_VIDEO_UPLOAD_ALL_SUCCESS"));
                                        stopSelf();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed save advances the list just like a successful one,
                                    // but no error broadcast is sent.
                                    uploadQueue.remove(uploadInfo);
                                    if (!startNextUpload()) {
                                        stopSelf();
                                    }
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                }
            }

            public void handleProcess(long uploadSize, long totalSize, String videoId) {
                // Stored so the success broadcast carries the id the uploader reports.
                VideoUploadService.this.videoId = videoId;
                // For example, 5,242,880 of 10,485,760 bytes gives 0.5 × 100 = 50; a totalSize of
                // 0 makes the double division NaN or Infinity, which casts to 0 or
                // Integer.MAX_VALUE.
                percent = (int) (((double) uploadSize / (double) totalSize) * 100);
                // The uploaded byte count and the file's stored byte size (a string, parsed by
                // parseLongSafely) are each formatted by formatSize and followed by "M".
                sizeText = CommonUtils.formatSize(uploadSize)
                        .concat("M / ")
                        .concat(CommonUtils.formatSize(CommonUtils.parseLongSafely(videoInfo.getFileByteSize())))
                        .concat("M");

                progress = percent;
                Intent intent = new Intent("BROADCAST_VIDEO_UPLOAD_PROGRESS");
                intent.putExtra("videoId", videoId);
                intent.putExtra("progress", progress);
                broadcastManager.sendBroadcast(intent);
            }

            public void handleCancel(String videoId) {

            }

            // This handles an error the same way as status 500, but the broadcast carries the
            // record's upload id rather than the SDK's video id.
            public void handleException(HuodeException exception, int errorCode) {
                progress = 0;
                percent = 0;
                sizeText = "";
                uploadQueue.remove(uploadInfo);
                Intent intent;
                intent = new Intent("BROADCAST_VIDEO_UPLOAD_ERROR");
                intent.putExtra("videoId", uploadInfo.getUploadId());
                broadcastManager.sendBroadcast(intent);
                if (uploadQueue.size() > 0) {
                    currentUpload = uploadQueue.get(0);
                    videoInfo = currentUpload.getVideoInfo();
                    startUpload(currentUpload);
                } else {
                    stopSelf();
                }
            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new VideoUploadService.LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        helper = new LogicCollector();
        presenter = (SchoolApiRequest) this.helper.addLogic(new SchoolApiRequest(this));
        // The presenter must exist before this call, because the API is created from it.
        videoApi = presenter.createService(TeacherApi.class);
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
        if (msg.what == R.id.downloadFile) {
            if (msg.obj instanceof okhttp3.ResponseBody) {
                okhttp3.ResponseBody respon = (okhttp3.ResponseBody) msg.obj;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An id with no stored record is ignored. START_REDELIVER_INTENT asks the system to
        // deliver this intent again if the process is killed before the service stops.
        String requestedId = intent.getStringExtra("videoId");
        LocalUploadInfo requested = LocalUploadDao.findByUploadId(requestedId);
        if (requested != null) {
            // Queued before starting so the finish handlers can remove it and pick the next head.
            // A start command begins an upload only when no other upload is running.
            uploadQueue.add(requested);
            if (uploadQueue.size() == 1) {
                // This sets videoId before any progress callback. addToQueue does not do this, so
                // an entry started there gets its id only from handleProcess.
                videoId = requestedId;
                currentUpload = requested;
                videoInfo = currentUpload.getVideoInfo();
                startUpload(currentUpload);
            }
        }
        return START_REDELIVER_INTENT;
    }

    /**
     * Entries added here start when the running upload ends, or at once when none is running. An
     * id with no stored record is ignored.
     */
    public void addToQueue(String videoId) {
        LocalUploadInfo uploadInfo = LocalUploadDao.findByUploadId(videoId);
        if (uploadInfo != null) {
            uploadQueue.add(uploadInfo);
            if (uploadQueue.size() == 1) {
                startNextUpload();
            }
        }
    }

}
