/*
 * Builds a VideoInfo from a dynamic or Znxt video bean and uploads it with the SDK Uploader on
 * whichever pool thread runs the task. Uploader callbacks are mapped to UploadStateListener calls.
 * Status, progress and cover path are also saved to a local upload record through LocalUploadDao.
 */
package com.brinevan.ccschool.upload;

import com.bokecc.sdk.mobile.exception.HuodeException;
import com.bokecc.sdk.mobile.upload.UploadListener;
import com.bokecc.sdk.mobile.upload.Uploader;
import com.bokecc.sdk.mobile.upload.VideoInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.UploadVideoInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtVideoInfo;
import com.brinevan.ccschool.logic.upload.db.CommonUtils;
import com.brinevan.ccschool.logic.upload.db.LocalUploadDao;
import com.brinevan.ccschool.logic.upload.db.LocalUploadInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import java.util.concurrent.CountDownLatch;

/**
 * Uploads one video. The shared latch is counted down when the uploader reports status 400 or 500,
 * or an exception.
 */
public class UploadTask implements Runnable {

  private CountDownLatch latch;
  /**
   * A fresh VideoInfo per task, filled from the bean by the constructor before run starts.
   */
  private VideoInfo videoInfo = new VideoInfo();
  private UploadStateListener listener;
  private String uploaderKey, coverPath;
  /**
   * 1 for UploadVideoInfo beans and 2 for ZnxtVideoInfo beans; saveUploadRecord stores it in the
   * record.
   */
  private int videoType;

  public UploadTask(CountDownLatch latch, UploadVideoInfo bean, String uploaderKey, String coverPath, UploadStateListener listener) {
    videoInfo.setFilePath(bean.getVideoPath());
    videoInfo.setId(bean.getUploadId());
    videoInfo.setUserId(bean.getUserID());
    videoInfo.setCategoryId(bean.getCategoryId());
    videoInfo.setNotifyUrl(bean.getCallBack());
    this.latch = latch;
    this.listener = listener;
    this.uploaderKey = uploaderKey;
    this.coverPath = coverPath;
    this.videoType = 1;
  }

  public UploadTask(CountDownLatch latch, ZnxtVideoInfo bean, String uploaderKey, String coverPath, UploadStateListener listener) {
    videoInfo.setFilePath(bean.getVideoPath());
    videoInfo.setId(bean.getUploadId());
    videoInfo.setUserId(bean.getUserID());
    videoInfo.setCategoryId(bean.getCategoryId());
    videoInfo.setNotifyUrl(bean.getCallBack());
    this.latch = latch;
    this.listener = listener;
    this.uploaderKey = uploaderKey;
    this.coverPath = coverPath;
    this.videoType = 2;
  }

  /**
   * The latest values from handleProcess; saveUploadRecord writes them into the record.
   */
  private int progress;

  private String progressText;

  /**
   * Looks up an existing record by video id or creates a new one, then overwrites its fields, then
   * saves and flushes. The phone number comes from the logged-in user, so a user must be logged
   * in.
   */
  private void saveUploadRecord(VideoInfo videoInfo,
                                int status) {
    LocalUploadInfo info = LocalUploadDao.findByUploadId(videoInfo.getVideoId());
    if (info == null) {
      info = new LocalUploadInfo();
    }
    info.setUploadId(videoInfo.getVideoId());
    info.setStatus(status);
    info.setVideoType(this.videoType);
    info.setTel(MyDroid.getInstance().getLoginUser().getUserMobile());
    info.setVideoCoverPath(this.coverPath);
    info.setVideoInfo(videoInfo);
    // Skipped while no progress has been reported, so a record that already exists keeps its
    // stored progress and text.
    if (this.progress > 0) {
      info.setProgress(this.progress);
    }
    if (this.progressText != null) {
      info.setProgressText(this.progressText);
    }
    LocalUploadDao.save(info);
    LocalUploadDao.flush();
  }

  @Override
  public void run() {
    Uploader uploader = new Uploader(videoInfo, uploaderKey);
    uploader.setUploadListener(new UploadListener() {

      @Override
      public void handleStatus(VideoInfo info, int status) {
        // Statuses other than 500, 200 and 400 are ignored here.
        if (status == 500) {
          latch.countDown();
          listener.onError();
        } else if (status == 200) {
          saveUploadRecord(info, 200);
          listener.onUploadSuccess(info.getVideoId(), info.getId());
          LocalUploadDao.flush();
        } else if (status == 400) {

          // Deleting the record means a rejected upload leaves no local entry behind.
          LocalUploadDao.deleteByUploadId(info.getVideoId());
          LocalUploadDao.flush();
          latch.countDown();
          listener.onUploadFailed(info.getVideoId(), info.getId());
        }
      }

      @Override
      public void handleProcess(long uploaded, long total, String videoId) {
        // For example, 512 uploaded of 2048 gives 25.0, stored as 25. If total is 0, the double
        // division gives NaN (cast to 0) for nothing uploaded, or Infinity (cast to
        // Integer.MAX_VALUE) otherwise.
        double result = (double) uploaded / total * 100;
        progress = (int) result;
        // Formats the uploaded amount and the file's parsed byte size, appending "M" to each and
        // joining them with " / ".
        progressText = CommonUtils.formatSize(uploaded)
          .concat("M / ").concat(CommonUtils.formatSize(CommonUtils.parseLongSafely(videoInfo.getFileByteSize()))).concat("M");

        listener.onProgress((int) result, videoId);
      }

      @Override
      public void handleException(HuodeException exception, int errorCode) {
        latch.countDown();
        listener.onError();
      }

      @Override
      public void onVideoInfoUpdate(VideoInfo info) {
        // Every info update from the uploader is saved with status 200.
        saveUploadRecord(info, 200);
      }

      @Override
      public void handleCancel(String videoId) {
      }
    });
    uploader.start();
  }
}
