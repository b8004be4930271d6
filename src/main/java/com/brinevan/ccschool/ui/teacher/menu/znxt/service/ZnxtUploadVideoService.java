/*
 * Uploads queued patrol submissions in the background, each a group of videos sent with its form
 * data. A start command begins the group it carries, or queues it in submitInfos while a group is
 * uploading; bound clients can queue groups with addSubmitInfo. Uploader callbacks update each
 * video's progress and state and send local broadcasts carrying the whole queue. Once every video
 * has a key or has failed without one, submitPatrolInfo posts the form with the keys, covers and
 * photos. When currentIndex reaches the group's size, the next group starts; after the last one,
 * an all-done broadcast goes out and the service stops.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.base.helper.LogicCollector;
import com.google.gson.Gson;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.api.TeacherApi;
import com.brinevan.ccschool.upload.BatchUploadListener;
import com.brinevan.ccschool.upload.UploadManager;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.SubmitInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.VideoIdInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtVideoInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZnxtUploadVideoService extends Service {
    /**
     * API服务管理器
     */
    private SchoolApiRequest apiProvider;

    /**
     * Built in onCreate from apiProvider; used for the per-video server callback and for the
     * patrol form submit.
     */
    private TeacherApi apiService;
    /**
     * True from uploadVideos until the current group's last video finishes; onStartCommand reads
     * it to choose between starting a group and queueing it.
     */
    private boolean uploading = false;

    /**
     * Replaced for each group and sized to that group's video count.
     */
    private UploadManager videoUploader;

    private String apiKey;

    private LogicCollector helper;

    /**
     * The group being uploaded; submitPatrolInfo reads its fields, and its index in submitInfos
     * locates the group that follows.
     */
    private SubmitInfo submitInfo;


    /**
     * Videos of the current group, addressed by the index the uploader passes to each callback.
     */
    private ArrayList<ZnxtVideoInfo> znxtVideoInfos = new ArrayList<>();

    /**
     * Every group received, in arrival order; entries are never removed, so each broadcast carries
     * finished groups as well as pending ones.
     */
    private ArrayList<SubmitInfo> submitInfos = new ArrayList<>();

    /**
     * Videos of the current group that have finished, either through the server callback or by
     * error; once it equals the group's size, the group is done.
     */
    private int currentIndex = 0;

    /**
     * Id from the most recent progress callback, whichever video sent it; the error broadcast
     * carries it.
     */
    private String lastVideoId;

    private LocalBroadcastManager broadcastManager;

    /**
     * Keys of the current group, each with the video's index as its sort; submitPatrolInfo sends
     * this list as JSON.
     */
    private List<VideoIdInfo> videoIds = new ArrayList<>();

    /**
     * Videos of the current group that failed before their key arrived; they will yield no key.
     */
    private int failedWithoutKey = 0;

    /**
     * Hands bound clients this service instance so they can call its public methods, such as
     * addSubmitInfo, directly.
     */
    public class LocalBinder extends Binder {
        public ZnxtUploadVideoService getService() {
            return ZnxtUploadVideoService.this;
        }
    }


    /**
     * Starts one group: it resets the per-group counters, creates an uploader for the videos and
     * attaches the listener before the upload begins, so the first callbacks already reach it. The
     * listener is also what moves on to the next group, so the queue advances only through these
     * callbacks.
     */
    private void uploadVideos(ArrayList<ZnxtVideoInfo> videos) {
        uploading = true;
        currentIndex = 0;
        // A new list, so a submit response of the group before clears only its own keys.
        videoIds = new ArrayList<>();
        failedWithoutKey = 0;
        videoUploader = new UploadManager(videos.size());
        videoUploader.setListener(new BatchUploadListener() {
            @Override
            public void onItemProgress(int index, int progress, String videoId) {
                lastVideoId = videoId;
                // Only a rise is stored and broadcast: with 40 stored, a report of 35 sends
                // nothing. After onItemError clears progress to 0, any new report passes.
                if (progress > znxtVideoInfos.get(index).getProgress()) {
                    znxtVideoInfos.get(index).setProgress(progress);
                    //广播进度
                    Intent intent = new Intent("BROADCAST_ZNXT_UPLOAD_VIDEO_PROGRESS");
                    intent.putParcelableArrayListExtra("submitInfos", submitInfos);
                    intent.putExtra("videoId", videoId);
                    intent.putExtra("progress", progress);
                    broadcastManager.sendBroadcast(intent);
                }
            }

            @Override
            public void onInterrupted() {

            }

            @Override
            public void onVideoIdReady(int index, String videoId, int query) {
                // Sort records the video's position in the group, because keys are stored in the
                // order they arrive.
                VideoIdInfo videoIdInfo = new VideoIdInfo();
                videoIdInfo.setSort(index);
                videoIdInfo.setKey(videoId);
                // For example, with three videos where video 2 failed without a key, the keys of
                // videos 0 and 1 give 2 + 1 == 3, and the form is sent.
                videoIds.add(videoIdInfo);
                // Patrol data is submitted once, when every video of the group has a key or failed
                // without one. Each group starts with a new, empty videoIds list.
                if (videoIds.size() + failedWithoutKey == znxtVideoInfos.size()) {
                    //提交服务
                    submitPatrolInfo();
                }

            }

            @Override
            public void onItemFailed(int index, String videoId, int query) {
                // Marks the video as succeeded, tells the UI, then reports the video id to the
                // server; the video counts toward currentIndex only when that server call answers.
                znxtVideoInfos.get(index).setSuccess(true);
                //广播成功

                Intent intent = new Intent("BROADCAST_ZNXT_UPLOAD_VIDEO_SUCCESS");
                intent.putParcelableArrayListExtra("submitInfos", submitInfos);
                intent.putExtra("videoId", videoId);
                broadcastManager.sendBroadcast(intent);
                //服务器回调

                apiService.successCallback(videoId, MyDroid.getInstance().getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object result) {

                                // A video counts as done only once the server callback answers,
                                // with a result or an error.
                                currentIndex++;
                                if (currentIndex == znxtVideoInfos.size()) {
                                    //一组全部完成了
                                    uploading = false;

                                    // The group after the one that just finished.
                                    int nextGroup = submitInfos.indexOf(submitInfo) + 1;
                                    // With three queued groups and the finished one at index 0,
                                    // nextGroup is 1 and group 1 starts; finishing index 2 gives
                                    // 3, which is not below the size, so the all-done broadcast is
                                    // sent instead.
                                    if (submitInfos.size() > nextGroup) {
                                        //上传视频
                                        submitInfo = submitInfos.get(nextGroup);
                                        znxtVideoInfos = (ArrayList<ZnxtVideoInfo>) submitInfo.getZnxtVideoInfos();
                                        uploadVideos(znxtVideoInfos);

                                    } else {

                                        Intent allDoneIntent = new Intent(
                                                "BROADCAST_ZNXT_UPLOAD_VIDEO_ALL_SUCCESS");
                                        broadcastManager.sendBroadcast(allDoneIntent);
                                        // stopSelf without a start id stops the service no matter
                                        // how many start commands it has received.
                                        stopSelf();
                                    }


                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The video itself is uploaded, so a failed callback still
                                // finishes it.
                                onNext(null);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });


            }

            @Override
            public void onItemError(int index) {
                // Flags the video as failed and clears its stored progress to 0.
                znxtVideoInfos.get(index).setError(true);
                znxtVideoInfos.get(index).setProgress(0);
                // Tells whether this video's key has already arrived, by matching its index
                // against each stored key's sort.
                boolean keyed = false;
                for (VideoIdInfo videoIdInfo : videoIds) {
                    keyed |= videoIdInfo.getSort() == index;
                }
                // A video that failed before its key arrived no longer holds up the group's patrol
                // data, which then goes with the other videos' keys. With no key at all nothing is
                // sent.
                if (!keyed) {
                    failedWithoutKey++;
                    // With keys in for videos 0 and 1 and video 2 failing, 2 + 1 == 3, so the form
                    // goes now. A video whose key had already arrived adds nothing here, because
                    // its key is already counted.
                    if (!videoIds.isEmpty() && videoIds.size() + failedWithoutKey == znxtVideoInfos.size()) {
                        submitPatrolInfo();
                    }
                }
                //广播失败
                Intent intent = new Intent("BROADCAST_ZNXT_UPLOAD_VIDEO_ERROR");
                intent.putParcelableArrayListExtra("submitInfos", submitInfos);
                // Carries lastVideoId, the id from the latest progress report, because this
                // callback receives only an index.
                intent.putExtra("videoId", lastVideoId);
                broadcastManager.sendBroadcast(intent);
                // A failed video finishes at once, with no server callback; the end-of-group step
                // below matches the one in the success path.
                currentIndex++;
                if (currentIndex == znxtVideoInfos.size()) {
                    //一组全部完成了
                    uploading = false;

                    // The group after the one that just finished.
                    int nextGroup = submitInfos.indexOf(submitInfo) + 1;
                    if (submitInfos.size() > nextGroup) {
                        //上传视频
                        submitInfo = submitInfos.get(nextGroup);
                        znxtVideoInfos = (ArrayList<ZnxtVideoInfo>) submitInfo.getZnxtVideoInfos();
                        uploadVideos(znxtVideoInfos);

                    } else {

                        Intent allDoneIntent = new Intent(
                                "BROADCAST_ZNXT_UPLOAD_VIDEO_ALL_SUCCESS");
                        broadcastManager.sendBroadcast(allDoneIntent);
                        stopSelf();
                    }


                }
            }


            @Override
            public void onAllSuccess(int count) {

            }
        });

        videoUploader.uploadZnxtVideos(videos, apiKey);
    }

    /**
     * Queues a group from a bundle, both for bound clients and for start commands that arrive
     * mid-upload, and broadcasts the updated queue. The group waits until the current one
     * finishes; a null bundle is ignored.
     */
    public void addSubmitInfo(Bundle bundle) {
        if (null == bundle) {
            return;
        }
        SubmitInfo submitInfoTmp = bundle.getParcelable("submitInfo");
        submitInfos.add(submitInfoTmp);

        Intent intent = new Intent("BROADCAST_ZNXT_UPLOAD_VIDEO_SUCCESS");
        intent.putParcelableArrayListExtra("submitInfos", submitInfos);
        broadcastManager.sendBroadcast(intent);


    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Each bind gets a new LocalBinder, and every one of them returns this same service.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The request object is registered in helper and apiService is built from it here, before
        // any upload can call the API.
        this.helper = new LogicCollector();
        // 获取API管理服务
        apiProvider = (SchoolApiRequest) helper.addLogic(new SchoolApiRequest(this));
        apiService = apiProvider.createService(TeacherApi.class);


        //广播回去；


        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    /**
     * Unregisters everything apiProvider holds before the service is torn down.
     */
    @Override
    public void onDestroy() {
        // 服务销毁时调用
        apiProvider.unregisterAll();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // While a group is uploading, the group from this intent only joins the queue.
        if (uploading) {
            addSubmitInfo(intent.getExtras());
            return START_REDELIVER_INTENT;
        }

        // A start command that finds no group uploading resets the finished count for the group
        // that begins now.
        currentIndex = 0;
        // START_REDELIVER_INTENT:表示在运行onStartCommand后service进程被kill后，系统将会再次启动service，并传入
        // 最后一个Intent给onStartCommand,直到调用stopSelf(int)才停止

        Bundle bundle = intent.getExtras();
        // Without extras nothing starts and nothing is broadcast, yet the command still returns
        // START_REDELIVER_INTENT.
        if (null != bundle) {
            //将数据获取到了
            submitInfo = bundle.getParcelable("submitInfo");
            // apiKey is read only here, so groups queued later through addSubmitInfo upload with
            // this same value.
            apiKey = bundle.getString("apiKey");
            if (null != submitInfo) {
                submitInfos.add(submitInfo);
                znxtVideoInfos = (ArrayList<ZnxtVideoInfo>) submitInfo.getZnxtVideoInfos();
            }

            if (!uploading) {

                //上传视频
                uploadVideos(znxtVideoInfos);
            }

            // Sends the UI the queue with the new group in it.
            Intent successIntent = new Intent("BROADCAST_ZNXT_UPLOAD_VIDEO_SUCCESS");
            successIntent.putParcelableArrayListExtra("submitInfos", submitInfos);

            broadcastManager.sendBroadcast(successIntent);


        }


        return START_REDELIVER_INTENT;
    }


    /**
     * Posts the current group's patrol form as multipart parts: text fields, the keys JSON, one
     * cover per video and the local photos. It reads submitInfo and znxtVideoInfos at the moment
     * it is called, so it belongs to the group being uploaded then.
     */
    public void submitPatrolInfo() {

        // Keeps a reference to this group's own list, so the clear in onNext empties these keys
        // even if videoIds has since been replaced by a later group's list.
        List<VideoIdInfo> sentIds = videoIds;
        String resultJson = new Gson().toJson(sentIds);

        UserInfo userInfo = MyDroid.getInstance().getUserInfo();

        Map<String, RequestBody> map = new HashMap<>();
        map.put("userId", RequestBody.create(MediaType.parse("text/plain"), userInfo.getUserId()));
        map.put("aphType", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(submitInfo.getAphType()) + ""));
        map.put("patrolHallId", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getPatrolHallId()) ? "" : submitInfo.getPatrolHallId()));
        map.put("patrolLocaleId", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getPatrolLocaleId()));
        map.put("patrolLocaleName", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getPatrolLocaleName()));
        map.put("hasException", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getHasException() + ""));
        map.put("exceptionType", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getExceptionType()));
        map.put("exceptionDesc", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getExceptionDesc()) ? "" : submitInfo.getExceptionDesc()));
        map.put("ccvideoKeyJson", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(resultJson) ? "" : resultJson));
        map.put("classDuration", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getClassDuration()) ? "" : submitInfo.getClassDuration()));
        map.put("patrolClassId", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getPatrolClassId()) ? "" : submitInfo.getPatrolClassId()));
        map.put("patrolTeacherId", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getPatrolTeacherId()) ? "" : submitInfo.getPatrolTeacherId()));
        map.put("patrolTeacherName", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getPatrolTeacherName()) ? "" : submitInfo.getPatrolTeacherName()));
        // A count or rate of -1 is sent as empty text: absentStuNum -1 sends nothing, while 3
        // sends "3".
        map.put("absentStuNum", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getAbsentStuNum() == -1 ? "" : String.valueOf(submitInfo.getAbsentStuNum())));
        map.put("previewStuNum", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getPreviewStuNum() == -1 ? "" : String.valueOf(submitInfo.getPreviewStuNum())));
        map.put("handinStuNum", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getHandinStuNum() == -1 ? "" : String.valueOf(submitInfo.getHandinStuNum())));
        map.put("attendStuRate", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getAttendStuRate() == -1 ? "" : String.valueOf(submitInfo.getAttendStuRate())));
        map.put("previewStuRate", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getPreviewStuRate() == -1 ? "" : String.valueOf(submitInfo.getPreviewStuRate())));
        map.put("correctStuNum", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getCorrectStuNum() == -1 ? "" : String.valueOf(submitInfo.getCorrectStuNum())));
        map.put("correctStuRate", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getCorrectStuRate() == -1 ? "" : String.valueOf(submitInfo.getCorrectStuRate())));
        map.put("handinStuRate", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getHandinStuRate() == -1 ? "" : String.valueOf(submitInfo.getHandinStuRate())));
        map.put("teachingMaterial", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getTeachingMaterial()) ? "" : submitInfo.getTeachingMaterial()));
        // checkStuNum uses 0, not -1, as the value that is sent empty.
        map.put("checkStuNum", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getCheckStuNum() == 0 ? "" : String.valueOf(submitInfo.getCheckStuNum())));

        map.put("teachingPoint", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getTeachingPoint()) ? "" : submitInfo.getTeachingPoint()));
        // These three counts are sent as they are, with no empty case.
        map.put("masterWellStuNum", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getMasterWellStuNum() + ""));
        map.put("masterPartStuNum", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getMasterPartStuNum() + ""));
        map.put("masterNoStuNum", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getMasterNoStuNum() + ""));

        map.put("checkItemListJson", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getCheckItemListJson()));
        map.put("deleteFileKeys", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getDeleteFileKeys()) ? "" : submitInfo.getDeleteFileKeys()));
        map.put("deleteVideoKeys", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getDeleteVideoKeys()) ? "" : submitInfo.getDeleteVideoKeys()));
        // Every video of the group contributes its cover, whether or not its upload succeeded,
        // keyed VIDEOIMG plus its index: VIDEOIMG0 and VIDEOIMG1 for two videos.
        for (int i = 0; i < znxtVideoInfos.size(); i++) {
            File attachFile = new File(znxtVideoInfos.get(i).getVideoCoverPath());
            map.put("\"; filename=\"VIDEOIMG" + i, RequestBody.create(MediaType.parse("multipart/form-data"), attachFile));

        }

        if (null != submitInfo.getPhotoInfos() && submitInfo.getPhotoInfos().size() > 0) {
            for (int i = 0; i < submitInfo.getPhotoInfos().size(); i++) {
                // Only local photos go up, and the entry whose url is "top" is skipped. The name
                // uses the photo's index in the whole list, so photos [remote, local, local] give
                // IMG_1_1 and IMG_1_2.
                if (submitInfo.getPhotoInfos().get(i).isLocal() && !submitInfo.getPhotoInfos().get(i).getPhotoUrl().equals("top")) {
                    File attachFile = new File(submitInfo.getPhotoInfos().get(i).getPhotoUrl());
                    map.put("\"; filename=\"IMG_1_" + i, RequestBody.create(MediaType.parse("multipart/form-data"), attachFile));
                }
            }
        }

        // The request runs on the io scheduler and answers on the main thread, where the broadcast
        // is sent.
        apiService.submitAiPatrolHallData(map, MyDroid.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object result) {
                        // The keys sent are cleared on any response, success or not. A group that
                        // started meanwhile collects its keys in a list of its own.
                        sentIds.clear();
                        InfoResult infoResult = (InfoResult) result;
                        // Only a successful InfoResult is announced; a failed one sends no
                        // broadcast.
                        if (infoResult.isSuccess()) {
                            //提交成功,刷新列表;
                            Intent intent = new Intent("BROADCAST_ZNXTK_SUBMIT_SUCCESS");
                            broadcastManager.sendBroadcast(intent);


                        }


                    }

                    @Override
                    public void onError(Throwable e) {

                        // A network error only prints the trace: the keys are not cleared and no
                        // broadcast goes out.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * EventBus预留接收长方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message result) {

    }

}
