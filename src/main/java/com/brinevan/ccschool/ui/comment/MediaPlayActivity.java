/*
 * Plays one video full screen on a DWMediaPlayer drawn into a SurfaceView, either a local file
 * path or an online video whose user id and api key are first fetched through the presenter.
 * onCreate builds the views, the progress timer and the player, then asks the presenter for the
 * key; onMessage stores it and calls play(), which sets the source and prepares asynchronously,
 * and onPrepared starts playback. isPrepared, savedPosition, pausedWhileLoading and
 * wasPlayingBeforePause are shared by the lifecycle and surface callbacks so that a pause or a
 * lost surface resumes at the same place and play state. Player errors are posted to errorHandler,
 * which can show a dialog that closes the screen.
 */
package com.brinevan.ccschool.ui.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.exception.HuodeException;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.NetworkChecker;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.CCVideoInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for the player's buffering, prepare, error, size and play-info errors
 * and for the surface lifecycle, so every callback works on the same fields below.
 */
public class MediaPlayActivity extends BasicActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener, OnDreamWinErrorListener {

	/**
	 * Filled through the BindView annotation instead of findViewById like the other views.
	 */
	@BindView(R.id.iv_fullscreen)
	private ImageView fullscreenButton;

	private DWMediaPlayer player;//CC视频播放对象
	private SurfaceView surfaceView;//展示视频的View
	private SurfaceHolder surfaceHolder;//基于surfaceView的句柄
	private ImageView playButton;//播放按钮
	private ImageView backButton;//返回按钮
	private TextView videoIdText;//展示视频ID
	private SeekBar seekBar;//进度条
	private TextView playDurationText;//当前播放时间
	private TextView videoDurationText;//总时长
	private LinearLayout topLayout;//顶部控制按钮容器
	private LinearLayout bottomLayout;//底部控制按钮容器

	private ProgressBar bufferProgressBar;//缓冲进度条

	/**
	 * Set only in onPrepared and cleared in initPlayer and surfaceDestroyed; the timer task, play
	 * button, touch listener, onPause and onResume all check it before driving the player.
	 */
	private boolean isPrepared;//播放器是否准备好，可以进行一些操作
	/**
	 * progressTask runs on this timer every 1000 ms from initPlayer until onDestroy cancels it.
	 */
	private Timer timer = new Timer();//定时器
	private TimerTask progressTask;//用于更新播放进度
	private Handler progressHandler;//用于更新播放进度
	private String videoId;//视频id
	/**
	 * Set by onPause while the player is still loading, so onPrepared does not auto-start;
	 * onResume clears it and starts playback if preparation finished meanwhile.
	 */
	private boolean pausedWhileLoading = false;//在加载过程中暂停
	/**
	 * Boxed so that null means no pause has happened yet; onPrepared and onResume only act on it
	 * once onPause has recorded true or false.
	 */
	private Boolean wasPlayingBeforePause;
	private boolean surfaceWasDestroyed = false;//surface视图是否被销毁，这时需要记录视频要销毁时的位置
	/**
	 * Milliseconds; refreshed every second by the progress handler and again in surfaceDestroyed,
	 * then sought to in onPrepared when above zero.
	 */
	int savedPosition;

	private final String[] scaleOptions = {"满屏", "100%", "75%", "50%"};

	private String userId;
	private String apiKey;
	private boolean isLocal;
	private boolean autoStart = true;
	private Dialog errorDialog;

	private VideoUploadPresenter presenter;

	/**
	 * Starts this screen with the videoId and isLocal extras that initPlayer reads; off Wi-Fi it
	 * first asks for confirmation, and cancelling starts nothing.
	 */
	public static void launch(Context context, String videoId, boolean isLocal) {
		if (!NetworkChecker.isWifi(context)) {
			new AlertDialog.Builder(context).setTitle("提示").setMessage("当前为非Wifi环境，是否继续使用流量播放？使用流量，可能会产生额外费用。").setPositiveButton("确定", (di, i) -> {
				di.dismiss();
				Intent intent = new Intent(context, MediaPlayActivity.class);
				intent.putExtra("videoId", videoId);
				intent.putExtra("isLocal", isLocal);
				context.startActivity(intent);
			}).setNegativeButton("取消", (di, i) -> {
				di.dismiss();
			}).create().show();
		} else {
			Intent intent = new Intent(context, MediaPlayActivity.class);
			intent.putExtra("videoId", videoId);
			intent.putExtra("isLocal", isLocal);
			context.startActivity(intent);
		}
	}

	/**
	 * The TimerTask runs on the timer's own thread and only posts a message; the Handler, created
	 * here on the main thread, does the view updates there.
	 */
	private void initProgressTimer() {
		progressHandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (player == null) {
					return;
				}
				int position = player.getCurrentPosition();
				savedPosition = position;
				int duration = player.getDuration();
				// Duration stays at zero or below until the player knows it, which also keeps the
				// division below from using zero.
				if (duration > 0) {
					// Maps playback time onto the bar's range: with max 100, position 30000 ms and
					// duration 120000 ms, 100 * 30000 / 120000 gives progress 25.
					long pos = seekBar.getMax() * position / duration;
					playDurationText.setText(AppUtils.formatDuration(player.getCurrentPosition()));
					seekBar.setProgress((int) pos);
				}

			}
		};

		progressTask = new TimerTask() {
			@Override
			public void run() {
				// Ticks before preparation, or after surfaceDestroyed clears isPrepared, post
				// nothing.
				if (!isPrepared) {
					return;
				}
				progressHandler.sendEmptyMessage(0);
			}
		};
	}

	/***
	 * 初始化播放器
	 */
	private void initPlayer() {
		// Uses the task built in initProgressTimer, so that must run first; the first tick fires
		// at once and is dropped until isPrepared is set.
		timer.schedule(progressTask, 0, 1000);
		isPrepared = false;
		isLocal = getIntent().getBooleanExtra("isLocal", false);
		player = new DWMediaPlayer();
		player.reset();
		player.setOnErrorListener(this);
		player.setDefaultDefinition(20);
		player.setOnDreamWinErrorListener(this);
		// The DRM port comes from the application-wide MyDroid instance.
		player.setDRMServerPort(MyDroid.getInstance().getDrmServerPort());
		player.setOnVideoSizeChangedListener(this);

		player.setOnCompletionListener(mediaPlayer -> {// 视频播放结束时的回调
			/* 按钮状态修改为播放 */
			playButton.setImageResource(R.drawable.btn_play);
		});
		videoId = getIntent().getStringExtra("videoId");
		// The reply arrives in onMessage under R.id.getVedioAppKey and triggers play(); local
		// videos wait for it too, since play() is only called from there.
		presenter.getVideoAppKey();

	}

	private boolean isPortrait() {
		Configuration configuration = getApplicationContext().getResources().getConfiguration();
		// Any orientation other than landscape, including undefined, counts as portrait.
		return configuration.orientation != Configuration.ORIENTATION_LANDSCAPE ? true : false;
	}

	/**
	 * Does nothing until the duration is known, so controls cannot be toggled while loading; show
	 * records the state the touch listener reads on the next tap.
	 */
	private void setControlsVisibility(int visibility, boolean show) {
		if (player == null) {
			return;
		}
		int duration = player.getDuration();
		if (duration <= 0) {
			return;
		}
		controlsVisible = show;

		topLayout.setVisibility(visibility);
		bottomLayout.setVisibility(visibility);
	}

	private boolean controlsVisible = false;

	/**
	 * 初始化布局组件
	 */
	private void initView() {
		surfaceView = findViewById(R.id.playerSurfaceView);
		playButton = findViewById(R.id.btnPlay);
		backButton = findViewById(R.id.backPlayList);
		bufferProgressBar = findViewById(R.id.bufferProgressBar);
		videoIdText = findViewById(R.id.videoIdText);
		playDurationText = findViewById(R.id.playDuration);
		videoDurationText = findViewById(R.id.videoDuration);
		playDurationText.setText(AppUtils.formatDuration(0));
		videoDurationText.setText(AppUtils.formatDuration(0));
		seekBar = findViewById(R.id.skbProgress);
		seekBar.setOnSeekBarChangeListener(seekListener);
		backButton.setOnClickListener(clickListener);
		topLayout = findViewById(R.id.playerTopLayout);
		bottomLayout = findViewById(R.id.playerBottomLayout);
		playButton.setOnClickListener(clickListener);
		// initialize holder
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// touch to toggle controls
		surfaceView.setOnTouchListener(touchListener);
		surfaceView.setOnClickListener(clickListener);
		topLayout.setOnClickListener(clickListener);
		bottomLayout.setOnClickListener(clickListener);
		fullscreenButton.setOnClickListener(clickListener);
	}

	/**
	 * 按钮点击事件
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {

			int viewId = v.getId();
			/* 播放暂停 */
			if (viewId == R.id.btnPlay) {
				// 播放器未准备好时不响应
				if (!isPrepared) {
					return;
				}

				// A paused local video is prepared synchronously again before resuming; any
				// failure is only logged and start() is still attempted.
				if (isLocal) {
					if (!player.isPlaying()) {
						// 若为本地播放，在播放之前先prepare.
						try {
							player.prepare();
						} catch (IllegalArgumentException e) {
							Log.e("player error", e.getMessage());
						} catch (SecurityException e) {
							Log.e("player error", e.getMessage());
						} catch (IllegalStateException e) {
							Log.e("player error", "" + e);
						} catch (IOException e) {
							Log.e("player error", "" + e);
						}
					}
				}

				// 根据播放器状态分别处理
				if (player.isPlaying()) {
					player.pause();
					playButton.setImageResource(R.drawable.btn_play);

				} else {
					player.start();
					playButton.setImageResource(R.drawable.btn_pause);
				}
			} else if (viewId == R.id.backPlayList) {// 点击返回按钮
				finish();

			} else if (viewId == R.id.iv_fullscreen) {

				// Requests the orientation opposite to the current configuration.
				if (isPortrait()) {

					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				}

			}
		}
	};
	SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		// Kept between callbacks: each progress change recomputes it and the seek only happens
		// when the finger lifts, e.g. progress 50 of max 100 on a 120000 ms video gives 60000 ms.
		// The handler's own setProgress calls also update it, since fromUser is not checked.
		int targetPosition = 0;

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			int duration = player.getDuration();
			targetPosition = duration * progress / seekBar.getMax();
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			player.seekTo(targetPosition);
		}

	};

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (!isPrepared) {
				return false;
			}

			// Only the down event toggles the controls, and returning false lets the surface's
			// click listener still receive the tap.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (controlsVisible) {
					setControlsVisibility(View.GONE, false);
				} else {
					setControlsVisibility(View.VISIBLE, true);

				}
			}
			return false;
		}
	};

	//用于处理播放器引发的错误，比如网络不通畅、非法视频等
	private Handler errorHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String msgText = "";
			boolean showError = false;
			// msg.what holds the code passed from onError or onPlayError.
			if (ErrorCode.PLAYINFO_STATUS_ERROR.Value() == msg.what) {
				/***
				 * 视频审核状态，这里以审核中为例
				 */

				Log.d("ErrorCode", "  " + ErrorCode.PLAYINFO_STATUS_ERROR.Value());

				showError = true;
				msgText = "视频正在审核中，请稍后再试！\n(" + videoId + ")";

			} else if (ErrorCode.PLAYINFO_RESULT_IS_NULL.Value() == msg.what) {
				showError = true;
				msgText = "无法播放此视频，请检查网络状态";
			} else {
				showError = false;
				msgText = "";
			}
			// Codes other than the two above are dropped without a dialog.
			if (showError) {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MediaPlayActivity.this);
				// Not cancelable, so the only way out is OK, which finishes the activity through
				// mListener; onDestroy dismisses the dialog if it is still shown.
				errorDialog = dialogBuilder.setTitle("提示").setMessage(msgText).setPositiveButton("OK", mListener).setCancelable(false).show();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 播放出错时弹出框的监听
	 */
	DialogInterface.OnClickListener mListener = (di, which) -> MediaPlayActivity.this.finish();

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);

		switch (msg.what) {
			case R.id.getVedioAppKey:
				// Stores the credentials that play() and surfaceCreated pass to setVideoPlayInfo,
				// then starts loading.
				CCVideoInfo videoInfo = (CCVideoInfo) ((InfoResult) msg.obj).getData();
				apiKey = videoInfo.getApiKey();
				userId = videoInfo.getUserId();
				play();
				break;
			default:
				break;
		}
	}

	/**
	 * 缓冲时的监听
	 */
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The buffered percentage is written straight as secondary progress, without scaling by
		// the bar's max.
		seekBar.setSecondaryProgress(percent);
	}

	/**
	 * Activity创建时执行的操作
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_lay);
		// The presenter must exist before initPlayer, which calls it.
		presenter = (VideoUploadPresenter) createLogic(new VideoUploadPresenter(this));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Order matters: the views and the progress task must exist before initPlayer schedules
		// the task and wires the completion listener to playButton.
		initView();
		initProgressTimer();
		initPlayer();
	}

	@Override
	protected void onDestroy() {
		progressTask.cancel();
		errorHandler.removeCallbacksAndMessages(null);
		// With the handler nulled, later onError or onPlayError calls drop their message instead
		// of opening a dialog on a destroyed activity.
		errorHandler = null;
		// Pairs with the stream manager reset done before each prepare in play() and
		// surfaceCreated.
		MyDroid.getInstance().getStreamManager().disconnectCurrentStream();

		if (player != null) {
			player.release();
			player = null;
		}
		if (errorDialog != null) {
			errorDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 当播放器遇到错误时候的回调，若回调中返回false，
	 * 则会触发播放器的OnCompletionListener，若回调中返回true，
	 * 则不会触发播放器的OnCompletionListener。
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Message msg = new Message();
		msg.what = what;
		if (errorHandler != null) {
			errorHandler.sendMessage(msg);
		}
		// Returning false lets the player also fire the completion listener, which sets the button
		// back to play.
		return false;
	}

	@Override
	public void onPause() {
		if (isPrepared) {
			// Remembers whether playback was running, so onResume only restarts what the user had
			// playing.
			wasPlayingBeforePause = player.isPlaying();
			player.pause();
		} else {
			/** 此时播放器可能正处于preparing的状态 */
			pausedWhileLoading = true;
		}
		super.onPause();
	}

	public void onPlayError(HuodeException e) {
		Message msg = new Message();
		// Routed through errorHandler like player errors; a dialog shows only if this code equals
		// one of the two codes it checks.
		msg.what = -12;
		if (errorHandler != null) {
			errorHandler.sendMessage(msg);
		}
	}

	public void onPrepared(MediaPlayer mp) {
		isPrepared = true;
		// A play state recorded by onPause before a surface loss is restored by pausing again
		// right after the start.
		if (!pausedWhileLoading) {//准备完成后没有预设暂停，就开始播放
			player.start();
		}
		if (wasPlayingBeforePause != null && !wasPlayingBeforePause) {//之前是暂停状态，就继续进入暂停状态
			player.pause();
		}
		// E.g. after the surface was destroyed at 45000 ms, the reprepared video seeks back to
		// 45000.
		if (savedPosition > 0) {//如果之前有播放过，就跳到播放过的位置继续播放
			player.seekTo(savedPosition);
		}
		bufferProgressBar.setVisibility(View.GONE);

		videoDurationText.setText(AppUtils.formatDuration(player.getDuration()));
	}

	@Override
	public void onResume() {
		//播放前，暂停事件
		if (pausedWhileLoading) {
			pausedWhileLoading = false;
			// If preparation is still running, onPrepared will start playback itself now that the
			// flag is cleared.
			if (isPrepared) {
				player.start();
			}
		} else {
			if (wasPlayingBeforePause != null && wasPlayingBeforePause) {
				if (isPrepared) {
					player.start();
				}
			}
		}
		super.onResume();
	}


	/**
	 * Returns the larger of the video-to-surface width and height ratios, so dividing both video
	 * sides by it fits the video inside the surface with its aspect ratio kept.
	 */
	private float calcScale(int playerWidth, int playerHeight) {
		int surfaceViewHeight;
		int surfaceViewWidth;
		if (isPortrait()) {
			surfaceViewHeight = surfaceView.getHeight();
			surfaceViewWidth = surfaceView.getWidth();
		} else {
			surfaceViewWidth = surfaceView.getWidth();
			surfaceViewHeight = surfaceView.getHeight();
		}

		// calculate new video size
		return Math.max((float) playerWidth / (float) surfaceViewWidth, (float) playerHeight / (float) surfaceViewHeight);
	}

	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		float scale = calcScale(width, height);
		// Example: a 1920x1080 video on a 1080x1920 surface gives scale max(1.78, 0.56) = 1.78, so
		// the view becomes 1080 by ceil(607.5) = 608.
		int newPlayerWidth = (int) Math.ceil((float) width / scale);
		int newPlayerHeight = (int) Math.ceil((float) height / scale);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(newPlayerWidth, newPlayerHeight);
		// Centring splits the unused space evenly on the axis that does not fill.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		surfaceView.setLayoutParams(layoutParams);
	}

	public void play() {
		try {
			playButton.setImageResource(R.drawable.btn_pause);
			if (!isLocal) {
				// Online videos are resolved from id and credentials; local ones use videoId as a
				// file path.
				player.setVideoPlayInfo(videoId, userId, apiKey, "", this);
			} else {
				/** 播放已经下载播放的视频 */
				player.setDataSource(videoId);
			}
			// The stream manager is reset before every prepare; onDestroy disconnects its current
			// stream.
			MyDroid.getInstance().getStreamManager().reset();
			player.prepareAsync();
		} catch (IllegalArgumentException e) {
			Log.e("player error", e.getMessage());
		} catch (SecurityException e) {
			Log.e("player error", e.getMessage());
		} catch (IllegalStateException e) {
			Log.e("player error", "" + e);
		} catch (IOException e) {
			Log.e("player error", e.getMessage());
		}
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
		// Fixes the buffer to the surface's new size and reattaches it to the player.
		surfaceholder.setFixedSize(width, height);
		player.setDisplay(surfaceholder);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			player.setDisplay(surfaceHolder);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnBufferingUpdateListener(this);
			player.setOnPreparedListener(this);
			// After surfaceDestroyed the player was reset and lost its source. It is set up and
			// prepared again here once its source is known.
			if (surfaceWasDestroyed && (isLocal || apiKey != null)) {
				if (isLocal) {
					/** 播放已经下载播放的视频 */
					player.setDataSource(videoId);
				} else {
					player.setVideoPlayInfo(videoId, userId, apiKey, "", this);
					MyDroid.getInstance().getStreamManager().reset();
				}
				player.prepareAsync();
			}
		} catch (Exception e) {
			Log.e("videoPlayer", "error", e);
		}
		Log.i("videoPlayer", "surface created");
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (player == null) {
			return;
		}
		// Position is read only while prepared; otherwise the last value from the progress handler
		// stays.
		if (isPrepared) {
			savedPosition = player.getCurrentPosition();
		}
		isPrepared = false;
		surfaceWasDestroyed = true;
		player.stop();
		// After reset the player has no source; surfaceCreated prepares it again and onPrepared
		// seeks back to savedPosition.
		player.reset();
	}

	@Override
	protected boolean useImmersionBar() {
		return false;
	}

}
