/*
 * A clickable voice-message row that plays a local recording or a remote one, downloading remote
 * clips into the app cache's download directory first. bind attaches a path, its source and a
 * VoiceStateManager that several rows can share. The view registers as that manager's observer and
 * redraws its icon, progress bar and error mark from the status stored for its own path on every
 * change. Clicks, playback callbacks and DownloadObserver report progress by writing statuses to
 * the manager. bind must run before the first click or refresh, since both read stateManager.
 */
package com.brinevan.ccschool.ui.parent.menu.report.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.baseline.framework.ui.activity.base.helper.LogicCollector;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.CommentApiService;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;
import java.util.Observer;

import okhttp3.ResponseBody;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class VoiceLView extends LinearLayout implements Observer {

	public enum MediaStatus {
		INIT, DOWNLOADING, DOWNLOAD_SUCCESS,
		PLAYING, ERROR, RESET
	}

	public enum MediaFrom {
		LOCAL, REMOTE
	}

	// 语音控件布局
	private View playLayout;
	// 语音播放图标
	private ImageView playImage;
	// 进度条
	private ProgressBar downloadProgress;
	// 下载失败
	private ImageView downloadErrorImage;
	// 播放动画
	private AnimationDrawable playAnimation;


	// 路径地址
	private String path;
	// 来源
	private MediaFrom mediaFrom;



	/**
	 * Supplied by bind and null until then; package-visible so DownloadObserver can read and write
	 * statuses.
	 */
	VoiceStateManager stateManager = null;



	// 业务控制
	private LogicCollector helper;
	// 业务逻辑
	private VideoUploadPresenter apiService;

	// 文件下载
	private CommentApiService downloadApi;




	public VoiceLView(Context context) {
		super(context);
	}


	/**
	 * Only this constructor, the one XML inflation calls, builds the child layout and the download
	 * service. The presenter is registered in helper so that onDetachedFromWindow can unregister
	 * it.
	 */
	public VoiceLView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_listener_voice, null);

		// 扬声器
		playLayout = view.findViewById(R.id.play_lay);
		playImage = view.findViewById(R.id.play_img);
		downloadProgress = view.findViewById(R.id.download_progress);
		downloadErrorImage = view.findViewById(R.id.download_error);
		// Gives the stop() calls in refreshState a target before any PLAYING state has swapped in
		// the list animation.
		playAnimation = (AnimationDrawable) getResources()
				.getDrawable(R.drawable.animation_voice_list);
		addView(view);

		helper = new LogicCollector();
		apiService = (VideoUploadPresenter) helper.addLogic(new VideoUploadPresenter(context));

		downloadApi = apiService.createService(CommentApiService.class);
		setupClickListener();
	}

	/**
	 * Maps the status of this view's own path to widget visibility and icon; DOWNLOAD_SUCCESS and
	 * RESET reach default and leave the widgets as they are.
	 */
	private void refreshState() {
		if (TextUtils.isEmpty(path)){
			return;
		}
		switch (stateManager.getStatus(path)) {
			case INIT:
				playImage.setImageDrawable(getResources().getDrawable(R.drawable.play_icon3));
				playAnimation.stop();
				downloadProgress.setVisibility(View.GONE);
				downloadErrorImage.setVisibility(View.GONE);
				break;
			case ERROR:
				playImage.setImageDrawable(getResources().getDrawable(R.drawable.play_icon3));
				playAnimation.stop();
				downloadProgress.setVisibility(View.GONE);
				downloadErrorImage.setVisibility(View.VISIBLE);
				break;
			case PLAYING:
				playImage.setImageDrawable(getResources().getDrawable(R.drawable.animation_play_list));
				// The PLAYING drawable is an animation, so playAnimation is replaced with it here
				// and later states stop that one.
				playAnimation = (AnimationDrawable) playImage.getDrawable();
				playAnimation.start();
				downloadProgress.setVisibility(View.GONE);
				downloadErrorImage.setVisibility(View.GONE);
				break;
			case DOWNLOADING:
				playImage.setImageDrawable(getResources().getDrawable(R.drawable.play_icon3));
				playAnimation.stop();
				downloadProgress.setVisibility(View.VISIBLE);
				downloadErrorImage.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * Callbacks key the status by playPath, the path the playback was started for, not by filePath, so a cached
	 * copy of a remote file plays under the remote key. Pause, stop and completion all return to INIT, so a paused
	 * clip shows as idle.
	 */
	final void playFile(final String filePath, final String playPath) {
		// Captured so callbacks report to the manager that was bound when playback started, even
		// if bind later swaps in another one.
		final VoiceStateManager playManager = stateManager;
		VoicePlayer.getInstance().playUrl(filePath, new VoicePlayer.PlayerListener() {
			@Override
			public void onStart(int code) {

				playManager.setStatus(playPath,MediaStatus.PLAYING);
			}

			@Override
			public void onBuffering(int code) {
			}

			@Override
			public void onPause() {
				playManager.setStatus(playPath,MediaStatus.INIT);
			}

			@Override
			public void onStop() {
				playManager.setStatus(playPath,MediaStatus.INIT);
			}

			@Override
			public void onCompleted() {
				playManager.setStatus(playPath,MediaStatus.INIT);
			}

			@Override
			public void onError() {
				playManager.setStatus(playPath,MediaStatus.ERROR);
			}
		}, true);
	}

	/**
	 * 保存语音文件
	 */
	public String saveVoiceFile(String voicePath, ResponseBody response) {
		// Streams the body into "<cache name>.temp" in the download cache directory, then renames
		// it to the cache name, which is the same file the click handler checks before
		// downloading. On success it returns the trimmed voicePath, not the file's location; if
		// any step throws it returns an empty string, which DownloadObserver treats as ERROR.
		File tmpFile = null;
		FileOutputStream fos = null;
		InputStream is = null;
		byte[] buf = new byte[1024];
		int len = 0;
		String loadPath = voicePath.trim();
		String strPath = CacheDirUtils.toCacheFileName(loadPath);
		is = response.byteStream();
		File file = CacheDirUtils.getCacheDirectory(MyDroid.getInstance().getApplicationContext(),
				"download");// 新建要保存的文件目录
		try {
			tmpFile = new File(file,strPath+".temp");
			if (!tmpFile.exists()) {
				tmpFile.createNewFile();
			}
			fos = new FileOutputStream(tmpFile);
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			tmpFile.renameTo(new File(file,strPath));
			if (tmpFile != null && tmpFile.exists()) {
				tmpFile.deleteOnExit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			loadPath = "";
			if (tmpFile != null && tmpFile.exists()) {
				tmpFile.deleteOnExit();
			}
		} finally {
			// Both streams are closed whether or not the copy succeeded; a close failure is only
			// logged and does not change the returned path.
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return loadPath;
	}

	/**
	 * 设置语音播放监听器
	 */
	public void setupClickListener() {
		setClickable(true);
		// The action depends on the current status. A tap while DOWNLOADING sets INIT, which
		// DownloadObserver reads as cancelled. A tap while PLAYING stops the shared player.
		// Otherwise a local file plays in place, and a remote one plays from the cache or is
		// downloaded first.
		setOnClickListener(v -> {
			// 路径为空，则提示没有录音
			if (TextUtils.isEmpty(path)) {
				Toast.makeText(getContext(), "没有发现录音", Toast.LENGTH_SHORT).show();
				return;
			}
			// 点击播放
			if (stateManager.getStatus(path) == MediaStatus.DOWNLOADING) {
				// 下载中,则暂停下载
				stateManager.setStatus(path,MediaStatus.INIT);
			} else if(stateManager.getStatus(path) == MediaStatus.PLAYING){
				//播放中,则停止播放
				VoicePlayer.getInstance().stop();
			} else if (mediaFrom == MediaFrom.LOCAL) {
				// 播放本地录音
				if (!new File(path).exists()) {
					// 文件不存在，则即设置状态为ERROR
					stateManager.setStatus(path, MediaStatus.ERROR);
					return;
				}
				playFile(path, path);
			} else {
				// 播放远程录音,则检查本地文件是否存在
				String strPath = CacheDirUtils.toCacheFileName(path);
				File file = CacheDirUtils.getCacheDirectory(MyDroid.getInstance()
						.getApplicationContext(), "download");// 新建要保存的文件目录
				File localFile = new File(file, strPath);
				// With no cached copy, marking the path DOWNLOADING also resets any other path
				// that was downloading or playing, through VoiceStateManager.setStatus. The
				// request runs on an IO thread and DownloadObserver runs on the main thread, where
				// it can touch the view.
				if (!localFile.exists()) {
					// 文件不存在，则去下载
					stateManager.setStatus(path, MediaStatus.DOWNLOADING);
					downloadApi.downloadFile(path.trim())
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new DownloadObserver(VoiceLView.this, path));
				} else {
					// 文件存在,则播放
					playFile(localFile.getAbsolutePath(), path);
				}
			}
		});
	}

	/**
	 * 绑定语音路径及状态管理器
	 */
	public void bind(MediaFrom mediaFrom,String path, VoiceStateManager stateManager) {
		// java.util.Observable.addObserver skips an observer that is already registered, so
		// rebinding to the same manager adds no duplicate.
		this.mediaFrom = mediaFrom;
		this.path = path;
		this.stateManager = stateManager;
		this.stateManager.addObserver(this);

		// Seeding INIT for an unseen path gives refreshState's switch a status. setStatus notifies
		// observers, so this view already redraws here, before the explicit call below.
		if (this.stateManager.getStatus(this.path) == null) {
			// 状态管理器未设定状态,则需要设定初始化状态
			this.stateManager.setStatus(this.path, MediaStatus.INIT);
		}
		refreshState();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The presenter's registrations are dropped and status changes are no longer observed; the
		// statuses themselves stay in the shared manager.
		if(apiService!=null) {
			apiService.unregisterAll();
		}
		if (stateManager != null) {
			stateManager.deleteObserver(this);
		}
	}


	@Override
	public void update(Observable o, Object arg) {
		// Runs for a change to any path, not only this view's; refreshState reads just this view's
		// own path, so unrelated changes redraw the same state.
		refreshState();
	}

}
