/*
 * Runs the uploads for a teacher's post inside a started Android service, either one video through
 * the SDK's Uploader or a list of local images sent in one multipart savePhotoAlbum request. Each
 * start command reads its extras into fields and then calls startUpload. Progress, success and
 * failure reach the rest of the app only as local broadcasts. The video listener and the image
 * progress callbacks update shared fields such as progress, videoId and finishedCount, then post a
 * numbered message to the handler, which builds the matching broadcast. For a video, status 200
 * saves a local record and submits the cover image with the video id, and status 400 deletes that
 * record and reports completion to the server; handler messages 3 and 4 stop the service.
 */
package com.brinevan.ccschool.ui.teacher.circle.upload.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.logic.net.MainThreadProgressListener;
import com.android.baseline.framework.logic.net.ProgressHelper;
import com.android.baseline.framework.ui.activity.base.helper.LogicCollector;
import com.bokecc.sdk.mobile.exception.HuodeException;
import com.bokecc.sdk.mobile.upload.UploadListener;
import com.bokecc.sdk.mobile.upload.Uploader;
import com.bokecc.sdk.mobile.upload.VideoInfo;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.api.TeacherApi;
import com.brinevan.ccschool.util.NetworkChecker;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.teacher.UploadInfo;
import com.brinevan.ccschool.logic.upload.db.CommonUtils;
import com.brinevan.ccschool.logic.upload.db.LocalUploadDao;
import com.brinevan.ccschool.logic.upload.db.LocalUploadInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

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

/**
 * 上传服务,使用okhttp3进行传图
 * 上传视频使用CC视频上传
 *
 */
public class UploadService extends Service {

    /**
     * 图片资源集合
     */
    private List<UploadInfo> uploadInfos = new ArrayList<>();
    /**
     * 上传来源,1为视频
     */
    private int from = 0;
    /**
     * 上传的视频信息
     */
    private VideoInfo videoInfo;

    /**
     * CC网站api秘钥
     */
    private String apiKey;

    /**
     * 视频的标题
     */
    private String videoTitle;
    /**
     * 视频标签
     */
    private String tags;
    /**
     * 视频描述
     */
    private String description;
    /**
     * 视频本地路径
     */
    private String videoPath;
    /**
     * 视频封面图片的本地路径
     */
    private String videoCoverPath;
    /**
     * CC需要的栏目ID
     */
    private String categoryId;
    /**
     * CC需要的用户id
     */
    private String userId;


    /**
     * 已上传完成的个数
     */
    private int finishedCount = 0;
    private int failedCount = 0;
    /**
     * Album type from the start extras: 1 selects the person success broadcast in startUpload, and
     * any other value selects the class one.
     */
    private int fromType = 0;
    /**
     * These three are sent as text parts; a null or empty studentIds becomes an empty string,
     * while classId and photoRemark are passed as they are.
     */
    private String studentIds;
    private String classId;
    private String photoRemark;
    /**
     * Created in onCreate; every result leaves the service through it, so nothing may send before
     * onCreate has run.
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * apiComponent is registered with helper and unregistered in onDestroy; apiService is the
     * TeacherApi built from it and carries both savePhotoAlbum and successCallback.
     */
    private SchoolApiRequest apiComponent;
    private LogicCollector helper;
    private TeacherApi apiService;
    /**
     * 是否是选择班级信息
     */
    private boolean isSelectClass;
    /**
     * The last video percentage from handleProcess, read by the what-2 broadcast and saved by
     * saveUploadInfo only when it is above zero.
     */
    private int progress;
    private String progressText;
    /**
     * Set only by handleProcess, so it stays null until the first progress callback; it is the key
     * deleted on status 400 and goes into the progress, success and error broadcasts.
     */
    private String videoId;

    /**
     * 上传监听
     */
    UploadListener uploadListener = new UploadListener() {
        // A cancel sends no broadcast and does not stop the service.
        @Override
        public void handleCancel(String videoId) {

        }

        @Override
        public void handleException(HuodeException e, int from) {
            // Any SDK exception becomes the what-4 error broadcast, which also stops the service.
            handler.sendMessage(handler.obtainMessage(4));
        }

        @Override
        public void handleProcess(long uploadedSize, long totalSize, String videoId) {
            // For example, 30,000,000 of 120,000,000 bytes gives 0.25 × 100 = 25; the int cast
            // truncates, so 99.9 becomes 99.
            progress = (int) ((double) uploadedSize / (double) totalSize * 100);
            UploadService.this.videoId = videoId;
            // progressText is not part of the progress broadcast; it only reaches the stored
            // record through saveUploadInfo.
            handler.sendMessage(handler.obtainMessage(2));
            // The total comes from the VideoInfo's byte-size string through parseLongSafely, not
            // from totalSize, and both sizes get a literal "M" suffix.
            progressText = CommonUtils.formatSize(uploadedSize).concat("M / ").concat(CommonUtils.formatSize(CommonUtils.parseLongSafely(videoInfo.getFileByteSize()))).concat("M");
        }

        @Override
        public void onVideoInfoUpdate(VideoInfo videoInfo) {
            // Keeps a status-200 record keyed by the video id each time the SDK updates the video
            // info.
            saveUploadInfo(200, videoInfo.getVideoId());
        }

        @Override
        public void handleStatus(final VideoInfo videoInfo, int status) {
            UserInfo userInfo;
            // 500 is reported as an error, 200 saves the record and submits the album entry, 400
            // removes the record and confirms completion; other statuses are ignored.
            if (status == 500) {
                handler.sendMessage(handler.obtainMessage(4));
            } else if (status == 200) {
                // The record is saved before the album request, so it keeps status 200 even when
                // that request fails.
                saveUploadInfo(200, videoInfo.getVideoId());
                userInfo = MyDroid.getInstance().getUserInfo();
                Map<String, RequestBody> pramMap = new HashMap<>();
                pramMap.put("userId", RequestBody.create(MediaType.parse("text/plain"), userInfo.getUserId()));
                pramMap.put("studentIds", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(studentIds) ? "" : studentIds));
                pramMap.put("classId", RequestBody.create(MediaType.parse("text/plain"), classId));
                pramMap.put("toClass", RequestBody.create(MediaType.parse("text/plain"), isSelectClass ? "1" : "0"));
                pramMap.put("photoRemark", RequestBody.create(MediaType.parse("text/plain"),
                        photoRemark));
                //视频id
                pramMap.put("videoIds", RequestBody.create(MediaType.parse("text/plain"), videoInfo.getVideoId()));
                // The cover path comes from the start extras and is sent as the single part keyed
                // VIDEOIMG0.
                File file = new File(videoCoverPath);
                // The key carries a filename clause after the quote; image posts use IMG10 upward,
                // so the names do not collide.
                pramMap.put("\"; filename=\"VIDEOIMG" + 0, RequestBody.create(MediaType.parse("multipart/form-data"), file));
                apiService.savePhotoAlbum(pramMap, MyDroid.getInstance().getToken()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                InfoResult baseResponse = (InfoResult) o;
                                if (baseResponse.isSuccess()) {
                                    // Success here only broadcasts; the service keeps running
                                    // until status 400 or an error stops it.
                                    localBroadcastManager.sendBroadcast(new Intent("UPLOAD_SUBMIT_SUCCESS"));
                                } else {
                                    handler.sendMessage(handler.obtainMessage(4));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                handler.sendMessage(handler.obtainMessage(4));
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else if (status == 400) {
                // Deletes by the videoId field from handleProcess, not by the VideoInfo's id, and
                // flushes before the success broadcast goes out.
                LocalUploadDao.deleteByUploadId(videoId);
                LocalUploadDao.flush();
                // What 3 calls stopSelf() with no start id, so the service stops even if later
                // start commands have arrived.
                handler.sendMessage(handler.obtainMessage(3));
                apiService.successCallback(videoInfo.getVideoId(), MyDroid.getInstance().getToken()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // Broadcasts on any emitted value without checking the result's
                                // success flag.
                                localBroadcastManager.sendBroadcast(new Intent("UPLOAD_CALLBACK_SUCCESS"));
                            }

                            @Override
                            public void onError(Throwable e) {
                                handler.sendMessage(handler.obtainMessage(4));
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    };

    /**
     * 保存上传记录
     *
     * @param status
     * @param uploadId
     */
    private void saveUploadInfo(int status, String uploadId) {
        // Updates the existing record for this id or starts a new one; the stored id and VideoInfo
        // are taken from the service's videoInfo field, not from the argument.
        LocalUploadInfo localUploadInfo = LocalUploadDao.findByUploadId(uploadId);
        if (localUploadInfo == null) {
            localUploadInfo = new LocalUploadInfo();
        }
        localUploadInfo.setUploadId(videoInfo.getVideoId());
        localUploadInfo.setStatus(status);
        localUploadInfo.setVideoType(0);
        localUploadInfo.setTel(MyDroid.getInstance().getUserInfo().getUserMobile());
        localUploadInfo.setVideoCoverPath(videoCoverPath);
        localUploadInfo.setVideoInfo(videoInfo);
        // Only a positive progress and a non-null text overwrite, so a save before any progress
        // keeps the values already in an existing record.
        if (progress > 0) {
            localUploadInfo.setProgress(progress);
        }
        if (progressText != null) {
            localUploadInfo.setProgressText(progressText);
        }
        // Flushing right after save writes the record out at once.
        LocalUploadDao.save(localUploadInfo);
        LocalUploadDao.flush();
    }

    /**
     * handler中为了更新进度
     */
    private Handler handler = new Handler() {

        // The handler is built with the no-argument constructor while the service is constructed
        // on the main thread, so messages posted from upload callbacks are handled there.
        @Override
        public void handleMessage(final Message msg) {

            // What values: 0 is image progress, 1 is an image finished, 2 is video progress, 3 is
            // video done, 4 is an error.
            switch (msg.what) {
                case 2:
                    Intent intent = new Intent("UPLOAD_PROGRESS");
                    intent.putExtra("progress", progress);
                    // from is fixed at 1 because only the video listener sends what 2.
                    intent.putExtra("from", 1);
                    intent.putExtra("videoPath", videoPath);
                    intent.putExtra("videoId", videoId);
                    localBroadcastManager.sendBroadcast(intent);
                    break;
                case 0:
                case 1:
                    //文件上传成功的个数
                    Intent intentSucNum = new Intent("UPLOAD_SUCCESS_NUM");
                    // What 0 and 1 send the same broadcast: the running finishedCount and the
                    // field's list, each item carrying its progress and succeed flag.
                    intentSucNum.putExtra("finshNum", finishedCount);
                    intentSucNum.putExtra("uploadInfos", (Serializable) uploadInfos);
                    localBroadcastManager.sendBroadcast(intentSucNum);

                    break;
                case 3:
                    Intent videoSuccess = new Intent("BROADCAST_UPLOAD_VIDEO_SUCCESS");
                    videoSuccess.putExtra("videoId", videoId);
                    localBroadcastManager.sendBroadcast(videoSuccess);
                    stopSelf();
                    break;
                case 4:
                    Intent errorIntent = new Intent("UPLOAD_ERROR");
                    // The error code is always 500, whatever the cause.
                    errorIntent.putExtra("errorCode", 500);
                    errorIntent.putExtra("videoId", videoId);
                    localBroadcastManager.sendBroadcast(errorIntent);
                    stopSelf();
                    break;
            }
        }

    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The API service is built here, before any start command, because startUpload and the
        // video listener both use it.
        helper = new LogicCollector();
        apiComponent = (SchoolApiRequest) helper.addLogic(new SchoolApiRequest(this));
        apiService = apiComponent.createService(TeacherApi.class);
        //获取本地广播管理器
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addLogic registration in onCreate.
        apiComponent.unregisterAll();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null allows no binding, so the service runs only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Extras are required; every field below is read from them.
        Bundle bundle = intent.getExtras();
        // A from value of 1 selects the video path; any other value, including the default 0,
        // selects images.
        from = bundle.getInt("from", 0);
        fromType = bundle.getInt("fromType", 0);
        studentIds = bundle.getString("studentIds");
        classId = bundle.getString("classId");
        photoRemark = bundle.getString("desc");
        //视频
        if (from == 1) {
            //初始化视频上传
            apiKey = bundle.getString("apiKey");
            videoTitle = bundle.getString("videoTitle");
            tags = bundle.getString("tags");
            description = bundle.getString("description");
            videoPath = bundle.getString("videoPath");
            videoCoverPath = bundle.getString("videoCoverPath");
            categoryId = bundle.getString("CategoryId");
            userId = bundle.getString("userID");
            // A new VideoInfo is built for each video start; apiKey is not part of it and is
            // passed to the Uploader separately.
            videoInfo = new VideoInfo();
            videoInfo.setTitle(videoTitle);
            videoInfo.setTags(tags);
            videoInfo.setDescription(description);
            videoInfo.setFilePath(videoPath);
            videoInfo.setUserId(userId);
            videoInfo.setCategoryId(categoryId);
            videoInfo.setNotifyUrl("https://upload-api.example/Group/CCVideoCallBack");
        } else {
            // This replaces the field, but callbacks of an earlier post keep the list they
            // captured in startUpload.
            uploadInfos = (List<UploadInfo>) bundle.getSerializable("uploadInfos");
        }

        // The extras key is read exactly as spelled, for both video and images.
        isSelectClass = bundle.getBoolean("isSeclectClass");
        // The counters restart for each start command, but completions from any post still
        // uploading increment the same field.
        finishedCount = 0;
        failedCount = 0;

        startUpload(startId);

        // If the process is killed, the system redelivers this intent, so onStartCommand runs
        // again and the upload starts over.
        return START_REDELIVER_INTENT;
    }

    /**
     * 开始上传
     */
    public void startUpload(final int startId) {
        if (from == 1) {
            // A new Uploader is created for each start; all of its progress and results arrive
            // through uploadListener.
            Uploader uploader = new Uploader(videoInfo, apiKey);
            uploader.setUploadListener(uploadListener);
            uploader.start();
        } else {
            // The callbacks below keep this post's list and album type, which a later start
            // command replaces in the fields while this post is still uploading.
            final List<UploadInfo> uploadInfos = this.uploadInfos;
            final int fromType = this.fromType;
            final UserInfo userInfo = MyDroid.getInstance().getUserInfo();
            Map<String, RequestBody> pramMap = new HashMap<>();
            // The text parts use the field values of the current start command at the moment the
            // request is built.
            pramMap.put("userId", RequestBody.create(MediaType.parse("text/plain"), userInfo.getUserId()));
            pramMap.put("studentIds", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(studentIds) ? "" : studentIds));
            pramMap.put("classId", RequestBody.create(MediaType.parse("text/plain"), classId));
            pramMap.put("toClass", RequestBody.create(MediaType.parse("text/plain"), isSelectClass ? "1" : "0"));
            pramMap.put("photoRemark", RequestBody.create(MediaType.parse("text/plain"),
                    photoRemark));
            //视频id
            pramMap.put("videoIds", RequestBody.create(MediaType.parse("text/plain"), ""));
            //图片的文件
            if (uploadInfos != null) {
                // A null list still sends the request, with only the text parts.
                for (int i = 0; i < uploadInfos.size(); i++) {
                    File file = new File(uploadInfos.get(i).getPath());

                    // Each file part is wrapped with its index i, which comes back as fileIndex;
                    // for example, the third image is keyed IMG12.
                    pramMap.put("\"; filename=\"IMG" + (10 + i),
                            ProgressHelper.wrapRequestBody(RequestBody.create(MediaType.parse("multipart/form-data"), file),
                                    new MainThreadProgressListener() {
                                        @Override
                                        public void dispatchUpdate(long numBytes, long totalBytes,
                                                                   float percent, float speed,
                                                                   int fileIndex) {
                                            // The network is checked on every progress update, and
                                            // a lost connection becomes the what-4 error, which
                                            // stops the service.
                                            if (NetworkChecker.isNetworkConnected(UploadService.this)) {
                                                // For example, a percent of 0.42 is stored as 42.
                                                uploadInfos.get(fileIndex).setProgress((int) (percent * 100));
                                                handler.sendMessage(handler.obtainMessage(0));
                                            } else {
                                                handler.sendMessage(handler.obtainMessage(4));
                                            }
                                        }

                                        @Override
                                        public void dispatchComplete(int fileIndex) {
                                            super.dispatchComplete(fileIndex);
                                            // finishedCount is shared by all posts, and the what-1
                                            // broadcast reports its current value.
                                            finishedCount++;
                                            uploadInfos.get(fileIndex).setSucceed(true);
                                            handler.sendMessage(handler.obtainMessage(1));
                                        }

                                        @Override
                                        public void dispatchStart(long totalSize, int fileIndex) {
                                            super.dispatchStart(totalSize, fileIndex);
                                        }
                                    }, i));
                }
            }
            // All images go in one request. The service stops after any result, on success only
            // when no later post has started since; an error or a failed result is broadcast as
            // UPLOAD_ERROR.
            apiService.savePhotoAlbum(pramMap, MyDroid.getInstance().getToken()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            InfoResult baseResponse = (InfoResult) o;
                            if (baseResponse.isSuccess()) {
                                Intent intent;
                                if (fromType == 1) {
                                    intent = new Intent(
                                            "BROADCAST_UPLOAD_PHOTO_PERSON_SUCCESS");
                                } else {
                                    intent = new Intent(
                                            "BROADCAST_UPLOAD_PHOTO_CLASS_SUCCESS");
                                }
                                localBroadcastManager.sendBroadcast(intent);
                                stopSelf(startId);
                            } else {
                                handler.sendMessage(handler.obtainMessage(4));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            handler.sendMessage(handler.obtainMessage(4));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 调用此方法订阅消息
     * <p>
     * 注册线程可设置
     * <p>
     * PostThread
     * <p>
     * BackgroundThread
     * <p>
     * MainThread
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Message msg) {
        ResponseBody responseBody;
        switch (msg.what) {
            // Only a message whose what is R.id.downloadFile and whose obj is a ResponseBody gets
            // the cast; every other message falls to default with no action.
            case R.id.downloadFile:
                if (msg.obj instanceof ResponseBody) {
                    responseBody = (ResponseBody) msg.obj;
                }
                break;
            default:
                break;
        }
    }

}
