/*
 * Uploads learning-map images to the server in batches of up to five and reports progress and
 * state through local broadcasts. onStartCommand takes the file list from the intent, drops files
 * missing on disk while recording their keys, announces the total and then starts uploadBatch.
 * Each batch sends one multipart request with the invalid keys, the valid keys and one counting
 * body per file; each body's listener reports progress and completion by list index. A successful
 * response clears cached copies and starts the next batch from currentIndex. A failed response, a
 * request error or a lost network sends the error broadcast and stops the service.
 */
package com.brinevan.ccschool.ui.teacher.circle.upload.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.logic.net.MainThreadProgressListener;
import com.android.baseline.framework.logic.net.ProgressHelper;
import com.android.baseline.framework.ui.activity.base.helper.LogicCollector;
import com.brinevan.ccschool.api.TeacherApi;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.NetworkChecker;
import com.brinevan.ccschool.logic.model.teacher.photo.MapFileInfo;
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

/**
 * 学习地图图片批量上传服务
 */
public class LearningMapUploadService extends Service {

    private TeacherApi api;
    private SchoolApiRequest component;

    private LogicCollector activityHelper;
    /**
     * 发送广播
     */
    private LocalBroadcastManager broadcastManager;
    /**
     * totalNum counts the files queued for upload; finishNum counts the files reported complete,
     * and it is sent in the total and finished-count broadcasts.
     */
    private int totalNum;
    private int finishNum;
    /**
     * 无效对象key
     */
    private  List<String> invalidKeys=new ArrayList<>();
    /**
     * Files dropped because their path does not exist; their keys go to invalidKeys, which is sent
     * as keys_invalid and cleared before every batch after the first.
     */
    private List<MapFileInfo> invalidFiles = new ArrayList<>();
    private List<MapFileInfo> mapFiles = new ArrayList<>();

    /**
     * Index in mapFiles where the next batch starts; during a batch it is moved to the batch's
     * last file, and the response handler steps it past that file.
     */
    private int currentIndex = 0;

    /**
     * Handle of the request in flight; it is disposed when a new start command arrives, so the old
     * batch chain stops.
     */
    private Disposable uploadDisposable;

    /**
     * Lets a client that binds in the same process get the instance directly and call its public
     * methods such as addFiles.
     */
    public class LocalBinder extends Binder {
        public LearningMapUploadService getService() {
            return LearningMapUploadService.this;
        }
    }


    @NonNull
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }


    /**
     * Checks each file before currentIndex for a file of the same name in the luban cache
     * directory. If one is found, that cached copy is deleted.
     */
    private void deleteLubanCache() {
        // The loop starts at 0 each time, so after a later batch it revisits files of earlier
        // batches too; the exists check skips copies already removed.
        for (int i = 0; i < currentIndex; i++) {
            MapFileInfo fileInfo = mapFiles.get(i);
            File f = new File(fileInfo.getPath());
            File lubanCacheFile = new File("/storage/emulated/0/Android/data/com.brinevan.ccschool/cache/luban_disk_cache/" + f.getName());
            if (lubanCacheFile.exists()) {
                lubanCacheFile.delete();
            }
        }
    }

    /**
     * 发送广播
     *
     * @param type
     */
    private void sendState(int type) {
        // Used for the types whose broadcast carries no progress or index, which are sent as zero.
        broadcastState(type, 0, 0);
    }

    /**
     * 发送广播
     *
     * @param type
     * @param progress
     * @param whichNum
     */
    private void broadcastState(int type, int progress, int whichNum) {
        Intent intent = null;
        // Type codes: 0 is the full list with the finished count, 1 is one file's progress, 2 is
        // the finished count, 3 is all done, 4 is an error and 5 is a batch accepted.
        switch (type) {
            case 0:
                //文件总数
                intent = new Intent("BROADCAST_LEARNING_MAP_UPLOADING_TOTAL_NUM");
                // The cast relies on mapFiles being an ArrayList, which holds for the list built
                // at field init and for the one read from the intent.
                intent.putParcelableArrayListExtra("mapFileInfos", (ArrayList<? extends Parcelable>) mapFiles);
                intent.putExtra("finishNum", finishNum);
                break;
            case 1:
                //进度
                intent = new Intent("BROADCAST_LEARNING_MAP_UPLOADING_PROGRESS");
                intent.putExtra("progress", progress);
                intent.putExtra("whichNum", whichNum);
                break;
            case 2:
                //完成数量
                intent = new Intent("BROADCAST_LEARNING_MAP_UPLOADING_FINISH_NUB");
                intent.putExtra("finishNum", finishNum);
                break;
            case 3:
                intent = new Intent("BROADCAST_LEARNING_MAP_UPLOADING_FINISH");
                break;
            case 4:
                intent = new Intent("BROADCAST_LEARNING_MAP_UPLOADING_ERROR");
                break;
            case 5:
                intent = new Intent("BROADCAST_LEARNING_MAP_UPLOADING_SUCCESS");
                break;
        }
        broadcastManager.sendBroadcast(intent);
    }

    private void uploadBatch() {
        Map<String, RequestBody> params = new HashMap<>();
        List<String> keysValid = new ArrayList<>();
        params.put("keys_invalid", RequestBody.Companion.create(AppUtils.listToString(invalidKeys), MediaType.Companion.parse("text/plain")));
        int endIndex;
        // endIndex is capped at the list size; for example, with 12 files and currentIndex 10 it
        // is 12, not 15.
        if (mapFiles.size() < currentIndex + 5) {
            endIndex = mapFiles.size();
        } else {
            endIndex = currentIndex + 5;
        }
        for (int i = currentIndex; i < endIndex; i++) {
            // currentIndex follows the loop, so when the loop ends it holds endIndex - 1; with 12
            // files the batches cover 0-4, 5-9 and 10-11.
            currentIndex = i;
            Log.d("starNum", currentIndex + "   " + i);
            MapFileInfo fileInfo = mapFiles.get(i);
            //有效文件
            keysValid.add(fileInfo.getKey());
            File file = new File(fileInfo.getPath());

            //构建body
            RequestBody requestBody = RequestBody.Companion.create(file, MediaType.Companion.parse("multipart/form-data"));
            // The index i is passed as fileIndex, so each callback can find its own file.
            RequestBody countingRequestBody = ProgressHelper.wrapRequestBody(requestBody, new MainThreadProgressListener() {

                @Override
                public void dispatchStart(long totalBytes, int fileIndex) {
                    super.dispatchStart(totalBytes, fileIndex);
                }

                @Override
                public void dispatchUpdate(long numBytes, long totalBytes, float percent, float speed, int fileIndex) {
                    // Each progress tick checks connectivity; without a network it broadcasts the
                    // error and stops the service instead of reporting progress.
                    if (NetworkChecker.isNetworkAvailable(LearningMapUploadService.this)) {
                        MapFileInfo fileInfo = mapFiles.get(fileIndex);
                        // percent is treated as a fraction, so 0.457 becomes 45 after the
                        // truncating cast.
                        int progress = (int) (percent * 100);
                        fileInfo.setProgress(progress);
                        broadcastState(1,progress, fileIndex);

                    } else {
                        sendState(4);
                        stopSelf();
                    }
                }

                @Override
                public void dispatchComplete(int fileIndex) {
                    super.dispatchComplete(fileIndex);
                    // Counts one more finished file, marks it successful and broadcasts the new
                    // finished count.
                    finishNum++;
                    MapFileInfo fileInfo = mapFiles.get(fileIndex);
                    fileInfo.setSuccess(true);
                    sendState(2);
                }
            }, i);

            // The quote characters in the part name close the name value in the multipart
            // Content-Disposition header and add a filename attribute equal to the file key.
            params.put("\"; filename=\"" + fileInfo.getKey(), countingRequestBody);
        }
        // keys_valid is added after the loop because it needs the keys of every file in this
        // batch.
        params.put("keys_valid", RequestBody.Companion.create(AppUtils.listToString(keysValid), MediaType.Companion.parse("text/plain")));

        // The request runs on an IO thread and its result is handled on the main thread, where the
        // next batch is also started.
        api.savePhotoAlbumP3(params, MyDroid.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        uploadDisposable = d;
                    }

                    @Override
                    public void onNext(Object t) {
                        InfoResult<Object> infoResult = (InfoResult<Object>) t;
                        // A failed result ends the whole upload at once with the error broadcast,
                        // and no later batch is sent.
                        if (infoResult.isSuccess()) {
                            deleteLubanCache();
                            sendState(5);
                        } else {
                            sendState(4);
                            stopSelf();
                            return;
                        }

                        // A successful response to a non-final batch moves on to the next one.
                        // The last batch's result decides between finish and error.
                        if (mapFiles.size() > 0 && currentIndex < (mapFiles.size() - 1)) {
                            // Moves past the last file of the batch just sent; with 12 files it
                            // goes from 4 to 5. After the batch ending at index 11 the test above
                            // fails, and the service stops instead.
                            currentIndex++;
                            // Invalid keys are reported with the first batch only.
                            invalidKeys.clear();
                            uploadBatch();
                        }else {
                            if (infoResult.isSuccess()){
                                sendState(3);
                            }else {
                                sendState(4);
                            }
                            stopSelf();
                        }
                    }


                    @Override
                    public void onError(Throwable t) {
                        // Any request failure is handled like a rejected batch: error broadcast,
                        // then stop.
                        sendState(4);
                        stopSelf();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 批量添加文件
     *
     * @param fileList
     */
    public void addFiles(List<MapFileInfo> fileList) {
        // Appends to the current queue and rebroadcasts the whole list; it does not start a new
        // batch by itself.
        totalNum += fileList.size();
        mapFiles.addAll(fileList);
        sendState(0);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        activityHelper = new LogicCollector();
        // The API object is built through a request helper registered with a LogicCollector.
        component = (SchoolApiRequest) activityHelper.addLogic(new SchoolApiRequest(this));
        api = component.createService(TeacherApi.class);
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start command cancels any request still running before the list is replaced.
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
        }
        currentIndex = 0;
        // The new list replaces the old one, and missing files are taken out of it before
        // counting.
        mapFiles = intent.getParcelableArrayListExtra("fileInfos");
        for (MapFileInfo fileInfo : mapFiles) {
            if (!new File(fileInfo.getPath()).exists()){
                invalidKeys.add(fileInfo.getKey());
                invalidFiles.add(fileInfo);
            }
        }
        // removeAll drops each entry found in invalidFiles, so only files present on disk are
        // uploaded and counted in totalNum.
        mapFiles.removeAll(invalidFiles);
        totalNum = mapFiles.size();
        sendState(0);
        uploadBatch();
        // If the process is killed, the system restarts the service and delivers this intent
        // again, and the upload then restarts from the first batch.
        return START_REDELIVER_INTENT;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message message) {


    }

}
