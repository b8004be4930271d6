/*
 * Uploads videos one at a time through the Uploader SDK, then publishes each finished video as a
 * class dynamic with its text, visibility, target classes and cover image. A client binds with an
 * intent carrying the first UploadVideoInfo, which onBind queues and starts at once. The returned
 * UploadBinder hands back the service so addUpload can append more entries. uploadList is the
 * shared queue and currentIndex points at the entry in flight; the uploadListener callbacks update
 * that entry, save a local record through LocalUploadDao, broadcast the whole list locally and
 * move currentIndex on. Once the index passes the end of the list, the service broadcasts the
 * all-done action and stops itself.
 */
package com.brinevan.ccschool.ui.teacher.dynamic.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.base.helper.LogicCollector;
import com.bokecc.sdk.mobile.exception.HuodeException;
import com.bokecc.sdk.mobile.upload.UploadListener;
import com.bokecc.sdk.mobile.upload.Uploader;
import com.bokecc.sdk.mobile.upload.VideoInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.UploadVideoInfo;
import com.brinevan.ccschool.logic.upload.db.CommonUtils;
import com.brinevan.ccschool.logic.upload.db.LocalUploadDao;
import com.brinevan.ccschool.logic.upload.db.LocalUploadInfo;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.api.TeacherApi;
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
 * 上传视频服务
 */
public class UploadVideoService extends Service {
	private LogicCollector httpHelper;
	private SchoolApiRequest apiClient;
	private TeacherApi videoApi;
	/**
	 * Upload queue in order of arrival. Entries are never removed, so every index before
	 * currentIndex is finished or failed, and every broadcast ships the whole list.
	 */
	private List<UploadVideoInfo> uploadList = new ArrayList<UploadVideoInfo>();
	/**
	 * Last id handed out. addUpload pre-increments it while onBind uses it as is, so on a fresh
	 * service the bound entry gets 0 and the first added entry gets 1.
	 */
	private int uploadIdSeed = 0;
	/**
	 * Index into uploadList of the entry being uploaded; the listener callbacks read it and
	 * advance it.
	 */
	private int currentIndex = 0;
	private UploadVideoInfo currentInfo;
	/**
	 * SDK video object handed to the next Uploader. startUpload reads it together with
	 * currentInfo, so both must be switched together.
	 */
	private com.bokecc.sdk.mobile.upload.VideoInfo currentVideo;
	private LocalBroadcastManager broadcastManager;
	/**
	 * Last video id reported by handleProcess; handleException broadcasts it because that callback
	 * receives no video.
	 */
	private String videoId;
	/**
	 * Last progress percent and size text from handleProcess, copied into the local record by
	 * saveUploadRecord.
	 */
	private int progress;
	private String progressText;

	/**
	 * 初始化服务
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// apiClient is added to httpHelper before videoApi is created from it; onDestroy
		// unregisters it again.
		httpHelper = new LogicCollector();
		apiClient = (SchoolApiRequest) httpHelper.addLogic(new SchoolApiRequest(this));
		videoApi = apiClient.createService(TeacherApi.class);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		apiClient.unregisterAll();
	}

	/**
	 * 处理事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Message msg) {
	}

	/**
	 * 添加上传
	 */
	public void addUpload(UploadVideoInfo uploadVideoInfo) {
		// Pre-increments so each added entry gets a fresh id, and the same number goes into the
		// SDK VideoInfo id below.
		uploadVideoInfo.setUploadId(++uploadIdSeed);
		com.bokecc.sdk.mobile.upload.VideoInfo videoInfo = new com.bokecc.sdk.mobile.upload.VideoInfo();
		videoInfo.setFilePath(uploadVideoInfo.getVideoPath());
		videoInfo.setId(uploadIdSeed);
		videoInfo.setUserId(uploadVideoInfo.getUserID());
		videoInfo.setCategoryId(uploadVideoInfo.getCategoryId());
		videoInfo.setNotifyUrl("https://api.school.example/ClassDynamic/CCVideoAuditCallBack");
		// Entries reached later in the queue take their SDK object from here, because the listener
		// restarts with currentInfo.getVideoInfo().
		uploadVideoInfo.setVideoInfo(videoInfo);
		uploadList.add(uploadVideoInfo);
		// Reuses the success action to push the grown list to receivers.
		Intent intent = new Intent("BROADCAST_BJQ_UPLOAD_VIDEO_SUCCESS");
		intent.putParcelableArrayListExtra("videoInfos", (ArrayList<UploadVideoInfo>) uploadList);
		// broadcastManager is assigned only in onBind, so addUpload relies on the client having
		// bound first.
		broadcastManager.sendBroadcast(intent);
	}

	/**
	 * 绑定服务
	 */
	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		// Sets up the broadcaster here because addUpload and every listener callback send through
		// it.
		broadcastManager = LocalBroadcastManager.getInstance(UploadVideoService.this);
		// The bound entry becomes index 0 of the queue and starts uploading before the binder is
		// even returned.
		currentIndex = 0;
		currentInfo = intent.getParcelableExtra("uploadVideoInfo");
		currentInfo.setUploadId(uploadIdSeed);
		uploadList.add(currentInfo);
		Intent listIntent = new Intent("BROADCAST_BJQ_UPLOAD_VIDEO_SUCCESS");
		listIntent.putParcelableArrayListExtra("videoInfos", (ArrayList<UploadVideoInfo>) uploadList);
		broadcastManager.sendBroadcast(listIntent);
		com.bokecc.sdk.mobile.upload.VideoInfo videoInfo = new com.bokecc.sdk.mobile.upload.VideoInfo();
		// currentVideo is built here but not attached to currentInfo; startUpload uses the field
		// directly for this first entry.
		currentVideo = videoInfo;
		videoInfo.setFilePath(currentInfo.getVideoPath());
		videoInfo.setId(uploadIdSeed);
		videoInfo.setUserId(currentInfo.getUserID());
		videoInfo.setCategoryId(currentInfo.getCategoryId());
		videoInfo.setNotifyUrl("https://api.school.example/ClassDynamic/CCVideoAuditCallBack");
		startUpload();
		return new UploadBinder();
	}

	/**
	 * 服务启动时
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 开始上传
	 */
	public void startUpload() {
		// Creates a new Uploader for each entry from currentVideo and the api key of currentInfo,
		// so callers must set both before calling.
		Uploader uploader = new Uploader(currentVideo, currentInfo.getApiKey());
		uploader.setUploadListener(uploadListener);
		uploader.start();
	}

	/**
	 * 提交视频
	 */
	public void submitVideo(com.bokecc.sdk.mobile.upload.VideoInfo videoInfo) {
		// Text fields come from the logged-in user and from currentInfo, the entry in flight; only
		// the video id comes from the argument.
		UserInfo myInfo = MyDroid.getInstance().getUserInfo();
		Map<String, RequestBody> map = new HashMap<String, RequestBody>();
		map.put("userId", RequestBody.create(MediaType.parse("text/plain"), myInfo.getUserId()));
		map.put("useridType", RequestBody.create(MediaType.parse("text/plain"), myInfo.getUserIdentityType()));
		map.put("contentTxt", RequestBody.create(MediaType.parse("text/plain"), currentInfo.getDesc()));
		map.put("isPublic", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(currentInfo.getIsPublic())));
		map.put("toClassIds", RequestBody.create(MediaType.parse("text/plain"), currentInfo.getClassIds()));
		map.put("videoIds", RequestBody.create(MediaType.parse("text/plain"), videoInfo.getVideoId()));
		File coverFile = new File(currentInfo.getVideoCoverPath());
		// The key closes the quoted part name and adds a filename attribute, so when it is written
		// into name="<key>" the cover part is sent as a file called VIDEOIMG0.
		map.put("\"; filename=\"VIDEOIMG0", RequestBody.create(MediaType.parse("multipart/form-data"), coverFile));
		videoApi.publishDynamics(map, MyDroid.getInstance().getToken()).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {

					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(Object result) {
						InfoResult infoResult = (InfoResult) result;
						// Only a successful result is broadcast. A failed result or an error sends
						// nothing and leaves the queue alone, since the queue advances from
						// handleStatus.
						if (infoResult.isSuccess()) {
							broadcastManager.sendBroadcast(new Intent("BROADCAST_BJQ_SUBMIT_SUCCESS"));
						}
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * 上传监听
	 */
	UploadListener uploadListener = new UploadListener() {

		@Override
		public void onVideoInfoUpdate(final com.bokecc.sdk.mobile.upload.VideoInfo videoInfo) {
			// Records each video info update with status 200 and the SDK video id, reusing the
			// record for that id when one exists.
			saveUploadRecord(videoInfo, 200, videoInfo.getVideoId());
		}

		@Override
		public void handleStatus(final com.bokecc.sdk.mobile.upload.VideoInfo videoInfo, int status) {
			// Status 500 is handled like handleException: the entry is marked failed with zero
			// progress, the error is broadcast, and then the next entry starts or the queue
			// finishes.
			if (status == 500) {
				uploadList.get(currentIndex).setError(true);
				uploadList.get(currentIndex).setProgress(0);
				currentIndex++;
				Intent intent = new Intent("BROADCAST_BJQ_UPLOAD_VIDEO_ERROR");
				intent.putParcelableArrayListExtra("videoInfos", (ArrayList<UploadVideoInfo>) uploadList);
				intent.putExtra("videoId", videoInfo.getVideoId());
				broadcastManager.sendBroadcast(intent);
				// Example: with three entries, a failure at index 2 makes currentIndex 3, the size
				// check fails, and the service broadcasts the all-done action and stops.
				if (uploadList.size() > currentIndex) {
					currentInfo = uploadList.get(currentIndex);
					currentVideo = currentInfo.getVideoInfo();
					startUpload();
				} else {
					broadcastManager.sendBroadcast(new Intent("BROADCAST_BJQT_UPLOAD_VIDEO_ALL_SUCCESS"));
					stopSelf();
				}
			} else if (status == 200) {
				// Status 200 saves the record and then publishes the dynamic; the queue does not
				// advance on this branch.
				saveUploadRecord(videoInfo, status, videoInfo.getVideoId());
				submitVideo(videoInfo);
			} else if (status == 400) {
				// 清除本地记录
				LocalUploadDao.deleteByUploadId(videoInfo.getVideoId());
				LocalUploadDao.flush();
				// Marks success on the entry at currentIndex; the index itself moves only once
				// successCallback responds below.
				uploadList.get(currentIndex).setSuccess(true);
				Intent intent = new Intent("BROADCAST_BJQ_UPLOAD_VIDEO_SUCCESS");
				intent.putParcelableArrayListExtra("videoInfos", (ArrayList<UploadVideoInfo>) uploadList);
				intent.putExtra("videoId", videoInfo.getVideoId());
				broadcastManager.sendBroadcast(intent);
				// 发送服务器通知
				videoApi.successCallback(videoInfo.getVideoId(), MyDroid.getInstance().getToken()).subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {

							@Override
							public void onSubscribe(Disposable d) {
							}

							@Override
							public void onNext(Object result) {
								// The queue advances once successCallback emits a result or
								// reports an error, and the next entry starts or the queue
								// finishes.
								currentIndex++;
								if (uploadList.size() > currentIndex) {
									currentInfo = uploadList.get(currentIndex);
									currentVideo = currentInfo.getVideoInfo();
									startUpload();
								} else {
									broadcastManager.sendBroadcast(new Intent("BROADCAST_BJQT_UPLOAD_VIDEO_ALL_SUCCESS"));
									stopSelf();
								}
							}

							@Override
							public void onError(Throwable e) {
								// Passing null is enough because onNext never reads its argument.
								onNext(null);
							}

							@Override
							public void onComplete() {
							}
						});
			}
		}

		@Override
		public void handleProcess(final long uploadedSize, final long totalSize, final String videoId) {
			UploadVideoService.this.videoId = videoId;
			UploadVideoInfo uploadVideoInfo = uploadList.get(currentIndex);
			// Computes the percent by double division and truncates it: 5,242,880 of 20,971,520
			// bytes gives 0.25 * 100 = 25. With totalSize 0 the division yields NaN or infinity,
			// which cast to 0 or Integer.MAX_VALUE.
			int progress = (int) (((double) uploadedSize / totalSize) * 100);
			uploadVideoInfo.setProgress(progress);
			UploadVideoService.this.progress = progress;
			// The total shown is the file size from currentVideo rather than totalSize, giving
			// text of the form "<uploaded>M / <total>M".
			progressText = CommonUtils.formatSize(uploadedSize).concat("M / ")
					.concat(CommonUtils.formatSize(CommonUtils.parseLongSafely(currentVideo.getFileByteSize())))
					.concat("M");
			Intent intent = new Intent("BROADCAST_BJQ_UPLOAD_VIDEO_PROGRESS");
			intent.putParcelableArrayListExtra("videoInfos", (ArrayList<UploadVideoInfo>) uploadList);
			intent.putExtra("videoId", videoId);
			intent.putExtra("progress", progress);
			broadcastManager.sendBroadcast(intent);
		}

		@Override
		public void handleCancel(final String videoId) {
		}

		@Override
		public void handleException(HuodeException e, int errorCode) {
			uploadList.get(currentIndex).setError(true);
			uploadList.get(currentIndex).setProgress(0);
			currentIndex++;
			Intent intent = new Intent("BROADCAST_BJQ_UPLOAD_VIDEO_ERROR");
			intent.putParcelableArrayListExtra("videoInfos", (ArrayList<UploadVideoInfo>) uploadList);
			// Uses the videoId field set by the last handleProcess call, because this callback
			// carries no video info.
			intent.putExtra("videoId", videoId);
			broadcastManager.sendBroadcast(intent);
			if (uploadList.size() > currentIndex) {
				currentInfo = uploadList.get(currentIndex);
				currentVideo = currentInfo.getVideoInfo();
				startUpload();
			} else {
				broadcastManager.sendBroadcast(new Intent("BROADCAST_BJQT_UPLOAD_VIDEO_ALL_SUCCESS"));
				stopSelf();
			}
		}

	};

	/**
	 * 保存上传记录
	 */
	private void saveUploadRecord(com.bokecc.sdk.mobile.upload.VideoInfo videoInfo, int status, String videoId) {
		// Reuses a record found by the video id; otherwise it starts a new one.
		LocalUploadInfo uploadInfo = LocalUploadDao.findByUploadId(videoId);
		if (uploadInfo == null) {
			uploadInfo = new LocalUploadInfo();
		}
		uploadInfo.setUploadId(videoInfo.getVideoId());
		uploadInfo.setStatus(status);
		uploadInfo.setVideoType(3);
		//保存用户信息
		uploadInfo.setTel(MyDroid.getInstance().getUserInfo().getUserMobile());
		// The cover path comes from currentInfo, so this must run while the matching entry is
		// still current.
		uploadInfo.setVideoCoverPath(currentInfo.getVideoCoverPath());
		uploadInfo.setVideoInfo(videoInfo);
		// Progress and its text are written only once handleProcess has set them, so an earlier
		// value in a found record is not replaced by 0 or null.
		if (progress > 0) {
			uploadInfo.setProgress(progress);
		}
		if (progressText != null) {
			uploadInfo.setProgressText(progressText);
		}
		LocalUploadDao.save(uploadInfo);
		LocalUploadDao.flush();
	}

	/**
	 * 上传绑定器
	 */
	public class UploadBinder extends Binder {

		/**
		 * 获取服务
		 */
		public UploadVideoService getService() {
			// Gives the bound client the service instance so it can call addUpload.
			return UploadVideoService.this;
		}
	}

}
