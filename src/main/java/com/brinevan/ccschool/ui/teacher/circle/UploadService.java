/*
 * Uploads one post per start command, picking by the from extra between a video sent through
 * Uploader and images sent as parts of a single save request. onStartCommand copies the extras
 * into fields, resets the counters and calls startUpload. Callbacks from the uploader or from the
 * request-body listeners post numbered messages to the main-thread handler, which turns them into
 * progress, count or error broadcasts. For a video, the post is saved only after the uploader
 * reports status 400, using the video id it returns; for images, the files travel inside the save
 * request itself. The network layer is registered in onCreate and released in onDestroy.
 */
package com.brinevan.ccschool.ui.teacher.circle;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.logic.net.ProgressHelper;
import com.android.baseline.framework.logic.progress.ProgressRequestListener;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.upload.UploadListener;
import com.bokecc.sdk.mobile.upload.Uploader;
import com.bokecc.sdk.mobile.upload.VideoInfo;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.TeacherApi;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.teacher.UploadInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.util.NetworkUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * Uploads one post in the background, either a single video through Uploader or a batch of images
 * in one multipart request. It reports progress and errors by broadcast and stops itself after
 * the server answers the post.
 */
public class UploadService extends Service {

    /**
     * Built from logicLoader in onCreate; both save paths call its savePhotoAlbum, images with
     * empty videoIds and video with the uploaded video id.
     */
    private TeacherApi circleApi;
    private LogicHelper helper;

    /**
     * Kept so onDestroy can release everything registered through it with unregisterAll.
     */
    private SchoolApiRequest logicLoader;

    /**
     * Runs once before the first start command, so circleApi is ready when startUpload needs it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        helper = new LogicHelper();
        // The cast expects registerLogic to hand back the SchoolApiRequest it was given;
        // createService must come after registration.
        logicLoader = (SchoolApiRequest) helper.registerLogic(new SchoolApiRequest(this));
        circleApi = logicLoader.createService(TeacherApi.class);
    }

    /**
     * Filled from extras on every start command; the video save callback reads them when the
     * upload status arrives, not when the upload began.
     */
    private String studentIds;
    private String classId;
    private String photoRemark;
    private boolean selectClass;

    private int from = 0; //1是视频，0是图片
    private String apiKey;
    private String videoTitle;
    private String tags;
    private String videoDescription;
    private String videoPath;
    private String categoryId;
    private String userId;

    /**
     * 1 selects the UPLOAD_PERSON_SUCCESS broadcast after a successful save; any other value
     * selects UPLOAD_CLASS_SUCCESS.
     */
    private int fromType;
    private VideoInfo videoInfo;
    /**
     * Starts empty; image posts replace it with the list from the extras, which may be null, and
     * it is sent back in count broadcasts carrying each item's progress and success flag.
     */
    private List<UploadInfo> uploadInfos = new ArrayList<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // getExtras returns null when the intent has no extras, so senders must always supply
        // them.
        Bundle bundle = intent.getExtras();
        from = bundle.getInt("from", 0);
        fromType = bundle.getInt("fromType", 0);
        studentIds = bundle.getString("studentIds");
        classId = bundle.getString("classId");
        photoRemark = bundle.getString("desc");
        // Only video posts read the uploader keys and build a VideoInfo; image posts leave the
        // earlier video fields as they were.
        if (from == 1) {
            apiKey = bundle.getString("apiKey");
            videoTitle = bundle.getString("videoTitle");
            tags = bundle.getString("tags");
            videoDescription = bundle.getString("description");
            videoPath = bundle.getString("videoPath");
            categoryId = bundle.getString("CategoryId");
            userId = bundle.getString("userID");

            // 构造VideoInfo
            videoInfo = new VideoInfo();
            videoInfo.setTitle(videoTitle);
            videoInfo.setTags(tags);
            videoInfo.setDescription(videoDescription);
            videoInfo.setFilePath(videoPath);
            videoInfo.setUserId(userId);
            videoInfo.setCategoryId(categoryId);
            videoInfo.setNotifyUrl("https://api.example/Group/CCVideoCallBack");
        } else {
            // Unchecked cast: the sender must store a serializable List<UploadInfo> under
            // uploadInfos; a missing key yields null, which startUpload skips.
            uploadInfos = (List<UploadInfo>) bundle.getSerializable("uploadInfos");
        }
        // Read with the key spelled as the sender writes it; absent means false, sent as toClass
        // 0.
        selectClass = bundle.getBoolean("isSeclectClass");
        // Counters restart at zero, so finishNum counts only this post's finished images.
        finishNum = 0;
        failNum = 0;
        startUpload(startId);
        // If the process dies, Android restarts the service and redelivers this intent, so the
        // upload starts over from the beginning.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * startId ties the image request's stopSelf calls to this start command.
     */
    public void startUpload(final int startId) {
        if (from == 1) {
            // Uploader runs the transfer and reports through uploadListener; nothing here waits
            // for it.
            Uploader vUpload = new Uploader(videoInfo, apiKey);
            vUpload.setUploadListener(uploadListener);
            vUpload.start();
        } else {
            // The callbacks below keep this post's list and album type, which a later start
            // command replaces in the fields while this post is still uploading.
            final List<UploadInfo> uploadInfos = this.uploadInfos;
            final int fromType = this.fromType;
            UserInfo userInfo = MyDroid.getInstance().getUserInfo();
            // Text parts match those of the video save; studentIds falls back to an empty string,
            // while classId and photoRemark are sent as given.
            Map<String, RequestBody> map = new HashMap<>();
            map.put("userId", RequestBody.create(MediaType.parse("text/plain"), userInfo.getUserId()));
            map.put("studentIds", RequestBody.create(MediaType.parse("text/plain"),
                    TextUtils.isEmpty(studentIds) ? "" : studentIds));
            map.put("classId", RequestBody.create(MediaType.parse("text/plain"), classId));
            map.put("toClass", RequestBody.create(MediaType.parse("text/plain"), selectClass ? "1" : "0"));
            map.put("photoRemark", RequestBody.create(MediaType.parse("text/plain"), photoRemark));
            // Images carry no video id, so videoIds is sent empty.
            map.put("videoIds", RequestBody.create(MediaType.parse("text/plain"), ""));
            if (uploadInfos != null) {
                for (int i = 0; i < uploadInfos.size(); i++) {
                    // Each path must name a readable file; the body wraps the File and reads it
                    // when the request is written.
                    File file = new File(uploadInfos.get(i).getPath());
                    // The key closes the part name and adds a filename, so inside a quoted
                    // form-data name the part goes out as IMG plus 10+i; three images give IMG10,
                    // IMG11 and IMG12, and the distinct keys keep the map from dropping any file.
                    map.put("\"; filename=\"IMG" + (10 + i), ProgressHelper.addProgressRequestListener(
                            RequestBody.create(MediaType.parse("multipart/form-data"), file), new ProgressRequestListener() {
                        @Override
                        public void onProgress(long totalSize, long currentSize, final float progress, final
                        float networkSpeed, int index) {
                            if (NetworkUtil.isNetworkAvailable(UploadService.this)) {
                                // progress is a fraction turned into a truncated percent, e.g.
                                // 0.427 becomes 42; index is the i passed when the listener was
                                // attached, so it picks this image.
                                uploadInfos.get(index).setProgress((int) (progress * 100));
                                handler.sendMessage(handler.obtainMessage(0));
                            } else {
                                // Without a network the update becomes an error broadcast,
                                // repeated on each later progress call.
                                handler.sendMessage(handler.obtainMessage(4));
                            }
                        }

                        @Override
                        public void onStart(long totalSize, int index) {
                            super.onStart(totalSize, index);
                        }

                        @Override
                        public void onFinish(int index) {
                            super.onFinish(index);
                            // The handler reads finishNum and the item's succeed flag when it
                            // broadcasts UPLOAD_SUCCESS_NUM.
                            finishNum++;
                            uploadInfos.get(index).setSucceed(true);
                            handler.sendMessage(handler.obtainMessage(1));
                        }
                    }, i));
                }
            }
            // Results are observed on the main thread. Every result or error broadcasts and stops
            // the service, which ends only when no later post has started since.
            circleApi.savePhotoAlbum(map, MyDroid.getInstance().getAuthorization()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                    (new Subscriber<InfoResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            handler.sendMessage(handler.obtainMessage(4));
                            stopSelf(startId);
                        }

                        @Override
                        public void onNext(InfoResult infoResult) {
                            // A result that reports failure is handled like a request error.
                            if (infoResult.isSuccess()) {
                                Intent intent;
                                // Uses the fromType captured for this post, not the field.
                                if (fromType == 1) {
                                    intent = new Intent("UPLOAD_PERSON_SUCCESS");
                                } else {
                                    intent = new Intent("UPLOAD_CLASS_SUCCESS");
                                }
                                sendBroadcast(intent);
                                stopSelf(startId);
                            } else {
                                handler.sendMessage(handler.obtainMessage(4));
                                stopSelf(startId);
                            }
                        }
                    });
        }
    }

    private int failNum;
    private int finishNum;
    /**
     * Percent of the current video upload, written by handleProcess and read by the handler for
     * message 2.
     */
    private int progress;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started only through start commands; binding is not offered.
        return null;
    }

    // 上传回调
    UploadListener uploadListener = new UploadListener() {
        @Override
        public void handleProcess(long totalSize, long currentSize, String uploadinfo) {
            // The cast to double avoids integer division: 3,000,000 of 12,000,000 bytes gives
            // 0.25, then 25.
            progress = (int) ((double) currentSize / totalSize * 100);
            handler.sendMessage(handler.obtainMessage(2));
        }

        @Override
        public void handleStatus(VideoInfo uploadInfo, int statusCode) {
            // Only status 400 leads to saving the post; the uploader's VideoInfo supplies the
            // video id sent as videoIds.
            if (statusCode == 400) {
                UserInfo userInfo = MyDroid.getInstance().getUserInfo();
                Map<String, RequestBody> map = new HashMap<>();
                map.put("userId", RequestBody.create(MediaType.parse("text/plain"), userInfo.getUserId()));
                map.put("studentIds", RequestBody.create(MediaType.parse("text/plain"),
                        TextUtils.isEmpty(studentIds) ? "" : studentIds));
                map.put("classId", RequestBody.create(MediaType.parse("text/plain"), classId));
                map.put("toClass", RequestBody.create(MediaType.parse("text/plain"), selectClass ? "1" : "0"));
                map.put("photoRemark", RequestBody.create(MediaType.parse("text/plain"), photoRemark));
                map.put("videoIds", RequestBody.create(MediaType.parse("text/plain"), uploadInfo.getVideoId()));
                circleApi.savePhotoAlbum(map, MyDroid.getInstance().getAuthorization()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                        (new Subscriber<InfoResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                handler.sendMessage(handler.obtainMessage(4));
                                stopSelf();
                            }

                            @Override
                            public void onNext(InfoResult infoResult) {
                                if (infoResult.isSuccess()) {
                                    Intent intent;
                                    if (fromType == 1) {
                                        intent = new Intent("UPLOAD_PERSON_SUCCESS");
                                    } else {
                                        intent = new Intent("UPLOAD_CLASS_SUCCESS");
                                    }
                                    sendBroadcast(intent);
                                    stopSelf();
                                } else {
                                    handler.sendMessage(handler.obtainMessage(4));
                                    stopSelf();
                                }
                            }
                        });
                handler.sendMessage(handler.obtainMessage(3));
            }
        }

        @Override
        public void handleCancel(String uploadInfo) {

        }

        @Override
        public void handleException(DreamwinException e, int errorCode) {

            // Reported like any other failure; the SDK's errorCode is not passed on.
            handler.sendMessage(handler.obtainMessage(4));
        }
    };


    /**
     * Created with the no-argument constructor while the service is built on the main thread, so
     * messages from the uploader and request-body callbacks are handled there: 0 image progress, 1
     * image finished, 2 video progress, 4 error.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 || msg.what == 1) {
                Intent intent;
                intent = new Intent("UPLOAD_SUCCESS_NUM");
                // Key is spelled finshNum; receivers must use the same spelling.
                intent.putExtra("finshNum", finishNum);
                // Sends the field list, which the image callbacks update in place for the current
                // post.
                intent.putExtra("uploadInfos", (Serializable) uploadInfos);
                sendBroadcast(intent);
            } else if (msg.what == 2) {
                Intent intent = new Intent("UPLOAD_PROGRESS");
                intent.putExtra("progress", progress);
                intent.putExtra("from", 1);
                intent.putExtra("videoPath", videoPath);
                sendBroadcast(intent);
            } else if (msg.what == 4) {
                Intent intent = new Intent("UPLOAD_ERROR");
                // Every error carries the fixed code 500, whatever the cause.
                intent.putExtra("errorCode", 500);
                sendBroadcast(intent);
            }
        }
    };

    //eventbus 事件接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
        //网络相应数据返回后，根据type判断哪一个接口返回了相应数据
        if (msg.what == R.id.downloadFile && msg.obj instanceof ResponseBody) {
            ResponseBody response = (ResponseBody) msg.obj;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the request logic registered in onCreate.
        logicLoader.unregisterAll();
    }
}
