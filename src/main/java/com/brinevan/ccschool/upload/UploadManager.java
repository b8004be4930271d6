/*
 * Runs a batch of video uploads on a fixed thread pool and relays their events to a
 * BatchUploadListener on the main thread. Each upload call creates a new latch sized to the list,
 * plus a new pool. It submits a LatchWaiter and then one UploadTask per item. Task callbacks put
 * the item's index and data into a Bundle and post it to UploadHandler. UploadHandler unpacks it
 * by message code and calls the listener, so setListener must be called before any message
 * arrives.
 */
package com.brinevan.ccschool.upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brinevan.ccschool.logic.model.teacher.dynamic.UploadVideoInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtVideoInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {

  /**
   * Message codes that UploadHandler switches on; each maps to one BatchUploadListener method.
   */
  private static final int MSG_PROGRESS = 100;
  private static final int MSG_ITEM_FAILED = 101;
  private static final int MSG_ITEM_ERROR = 102;
  private static final int MSG_ALL_SUCCESS = 103;
  private static final int MSG_INTERRUPTED = 104;
  private static final int MSG_VIDEO_ID_READY = 105;
  /**
   * Bundle keys written by the task callbacks and read back by UploadHandler.
   */
  private static final String POSITION_KEY = "THREAD_POSITION";
  private static final String PERCENT_KEY = "THREAD_PERCENT";
  private static final String VIDEO_ID_KEY = "VIDEO_ID";
  private static final String VIDEO_TYPE_KEY = "VIDEO_TYPE";
  /**
   * Set to each loop index while tasks are submitted, so afterwards it holds the last index; for
   * five items it ends at 4, and that value is what onAllSuccess receives. Being static, it is
   * shared by every UploadManager instance.
   */
  public static int currentPosition=0;

  private ExecutorService executor;
  private CountDownLatch latch;
  private BatchUploadListener listener;
  private UploadHandler handler;
  private int itemCount = 0;
  /**
   * With the default of 2, the pool has 3 threads: one for the LatchWaiter and two for concurrent
   * uploads.
   */
  private int poolSize = 2;

  public UploadManager(int poolSize) {
    this.poolSize = poolSize;
    this.initHandler();
  }

  public UploadManager() {
    this.initHandler();

  }

  /**
   * Both constructors call this, so every instance has a main-looper handler before any upload
   * starts.
   */
  public void initHandler() {
    handler = new UploadHandler(this);
  }

  public void setListener(BatchUploadListener listener) {
    this.listener = listener;
  }

  /**
   * shutdownNow interrupts running pool threads, including the LatchWaiter, which then posts
   * MSG_INTERRUPTED so the listener gets onInterrupted. An upload call must come first, because
   * the executor is only created there.
   */
  public void cancel() {
    executor.shutdownNow();
  }

  /**
   * With an empty list, the latch starts at 0, so the waiter returns at once and MSG_ALL_SUCCESS
   * is posted, carrying whatever currentPosition already held.
   */
  public void uploadDynamicVideos(ArrayList<UploadVideoInfo> fileInfos, String uploaderPath) {
    itemCount = fileInfos.size();
    latch = new CountDownLatch(itemCount);
    // One thread beyond poolSize is added because the LatchWaiter holds a thread for the whole
    // batch.
    executor = Executors.newFixedThreadPool(poolSize + 1);

    // Submitted before the tasks so it takes a thread right away and the remaining poolSize
    // threads run the uploads; the latch reaches zero once each task has counted down.
    executor.submit(new LatchWaiter(latch, new LatchCallback() {

      @Override
      public void onSuccess() {
        handler.sendEmptyMessage(MSG_ALL_SUCCESS);
      }

      @Override
      public void onFailure() {
        handler.sendEmptyMessage(MSG_INTERRUPTED);
      }
    }));


    for (int i = 0; i < itemCount; i++) {
      // 另起一个线程处理I/O
      final Bundle bundle = new Bundle();
      bundle.putInt(POSITION_KEY, i);
      currentPosition=i;
      // The UploadVideoInfo constructor of UploadTask is chosen here, so its local records get
      // video type 1.
      executor.submit(new UploadTask(latch, fileInfos.get(i), uploaderPath, fileInfos.get(i).getVideoCoverPath(), new UploadStateListener() {
        @Override
        public void onUploadSuccess(String videoId, int videoTypeId) {
          bundle.putString(VIDEO_ID_KEY, videoId);
          bundle.putInt(VIDEO_TYPE_KEY, videoTypeId);
          Message.obtain(handler, MSG_VIDEO_ID_READY, bundle).sendToTarget();
        }

        @Override
        public void onProgress(int percent, String videoId) {
          bundle.putInt(PERCENT_KEY, percent);
          bundle.putString(VIDEO_ID_KEY, videoId);
          Message.obtain(handler, MSG_PROGRESS, bundle).sendToTarget();
        }

        @Override
        public void onUploadFailed(String videoId, int videoTypeId) {
          bundle.putString(VIDEO_ID_KEY, videoId);
          bundle.putInt(VIDEO_TYPE_KEY, videoTypeId);
          Message.obtain(handler, MSG_ITEM_FAILED, bundle).sendToTarget();

        }

        @Override
        public void onError() {
          Message.obtain(handler, MSG_ITEM_ERROR, bundle).sendToTarget();
        }
      }));

    }
    // shutdown stops new submissions but lets queued uploads and the waiter finish; the pool
    // threads end after that.
    executor.shutdown();
  }
  /**
   * Same flow as uploadDynamicVideos, but for ZnxtVideoInfo items, which makes UploadTask record
   * video type 2.
   */
  public void uploadZnxtVideos(ArrayList<ZnxtVideoInfo> fileInfos, String uploaderPath) {
    itemCount = fileInfos.size();
    latch = new CountDownLatch(itemCount);
    executor = Executors.newFixedThreadPool(poolSize + 1);
    executor.submit(new LatchWaiter(latch, new LatchCallback() {

      @Override
      public void onSuccess() {
        handler.sendEmptyMessage(MSG_ALL_SUCCESS);
      }

      @Override
      public void onFailure() {
        handler.sendEmptyMessage(MSG_INTERRUPTED);
      }
    }));


    for (int i = 0; i < itemCount; i++) {
      // 另起一个线程处理I/O
      final Bundle bundle = new Bundle();
      bundle.putInt(POSITION_KEY, i);
      currentPosition=i;
      executor.submit(new UploadTask(latch, fileInfos.get(i), uploaderPath, fileInfos.get(i).getVideoCoverPath(), new UploadStateListener() {
        @Override
        public void onUploadSuccess(String videoId, int videoTypeId) {
          bundle.putString(VIDEO_ID_KEY, videoId);
          bundle.putInt(VIDEO_TYPE_KEY, videoTypeId);
          Message.obtain(handler, MSG_VIDEO_ID_READY, bundle).sendToTarget();
        }

        @Override
        public void onProgress(int percent, String videoId) {
          bundle.putInt(PERCENT_KEY, percent);
          bundle.putString(VIDEO_ID_KEY, videoId);
          Message.obtain(handler, MSG_PROGRESS, bundle).sendToTarget();
        }

        @Override
        public void onUploadFailed(String videoId, int videoTypeId) {
          bundle.putString(VIDEO_ID_KEY, videoId);
          bundle.putInt(VIDEO_TYPE_KEY, videoTypeId);
          Message.obtain(handler, MSG_ITEM_FAILED, bundle).sendToTarget();

        }

        @Override
        public void onError() {
          Message.obtain(handler, MSG_ITEM_ERROR, bundle).sendToTarget();
        }
      }));

    }
    executor.shutdown();
  }
  /**
   * Static, with a weak reference, so queued messages do not keep the manager alive; if the
   * manager has been collected, incoming messages are dropped. Bound to the main Looper, so every
   * listener call runs on the main thread.
   */
  private static class UploadHandler extends Handler {
    private WeakReference<UploadManager> ownerRef;

    private UploadHandler(UploadManager manager) {
      super(Looper.getMainLooper());
      ownerRef = new WeakReference<UploadManager>(manager);
    }

    @Override
    public void handleMessage(Message msg) {
      UploadManager manager = ownerRef.get();
      if (manager != null) {
        // MSG_ALL_SUCCESS and MSG_INTERRUPTED are sent as empty messages, so the bundle is null
        // for them; their branches never read it.
        Bundle bundle = (Bundle) msg.obj;
        switch (msg.what) {
          case MSG_PROGRESS:
            int position = bundle.getInt(POSITION_KEY);
            int percent = bundle.getInt(PERCENT_KEY);
            String videoId = bundle.getString(VIDEO_ID_KEY);
            manager.listener.onItemProgress(position, percent, videoId);
            break;
          case MSG_ITEM_FAILED:
            int failPosition = bundle.getInt(POSITION_KEY);
            String failVideoId = bundle.getString(VIDEO_ID_KEY);
            // Falls back to 0 if the type key is missing from the bundle.
            int videoTypeId=bundle.getInt(VIDEO_TYPE_KEY,0);
            manager.listener.onItemFailed(failPosition, failVideoId,videoTypeId);
            break;
          case MSG_ITEM_ERROR:
            int errPosition = bundle.getInt(POSITION_KEY);
            manager.listener.onItemError(errPosition);
            break;
          case MSG_ALL_SUCCESS:
            // Passes the static last submitted index, not a position taken from any bundle.
            manager.listener.onAllSuccess(currentPosition);
            break;
          case MSG_INTERRUPTED:
            manager.listener.onInterrupted();
            break;
          case MSG_VIDEO_ID_READY:
            int readyPosition = bundle.getInt(POSITION_KEY);
            String readyId = bundle.getString(VIDEO_ID_KEY);
            int readyTypeId=bundle.getInt(VIDEO_TYPE_KEY,0);
            manager.listener.onVideoIdReady(readyPosition, readyId,readyTypeId);
            break;
        }
      }
    }
  }
}
