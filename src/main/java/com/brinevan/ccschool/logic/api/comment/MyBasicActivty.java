/*
 * Base activity that feeds its lifecycle into a BehaviorSubject so RxLifecycle transformers can
 * end streams at the matching event, and that lays a screenshot preview overlay over each screen.
 * setContentView builds the overlay, so it must run before the first onResume, which subscribes to
 * f_2.k(this) and reads each emitted value's text as an image path. The preview shows that image
 * until a five-second timer hides it; tapping it compresses the image with Luban and opens
 * FeedBackActivity with the result.
 */
package com.brinevan.ccschool.logic.api.comment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.compress.OnCompressListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.ui.parent.my.FeedBackActivity;

import e.f.a.a.f_2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

public class MyBasicActivty extends BasicActivity implements LifecycleProvider<ActivityEvent> {

	/**
	 * Keeps the latest lifecycle event and replays it to late subscribers, which lets RxLifecycle
	 * choose the closing event from the current state.
	 */
	private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

	private FrameLayout contentLayout;
	private LayoutInflater inflater;
	private String screenshotPath;

	private View screenshotView;
	private ImageView screenshotImage;
	// 截图预览显示 5 秒后自动隐藏
	private CountDownTimer hideTimer = new CountDownTimer(5000, 1000) {
		public void onTick(long millisUntilFinished) {

		}

		public void onFinish() {
			screenshotView.setVisibility(View.GONE);
			screenshotImage.setImageURI(null);
			this.cancel();
		}
	};

	@Override
	@NonNull
	@CheckResult
	public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
		return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
	}
	// getWindowHeight
	public int getWindowHeight() {
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	/**
	 * Unlike getWindowHeight, this measures the whole display including system bars;
	 * getRealMetrics exists only from API 17, so older devices fall back to getMetrics.
	 */
	public int getRealWindowHeight() {
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();

		DisplayMetrics realDisplayMetrics = new DisplayMetrics();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealMetrics(realDisplayMetrics);
		} else {
			display.getMetrics(realDisplayMetrics);
		}

		return realDisplayMetrics.heightPixels;
	}

	@Override
	@NonNull
	@CheckResult
	public final Observable<ActivityEvent> lifecycle() {
		return lifecycleSubject.hide();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	@CallSuper
	protected void onDestroy() {
		// Closing events go out before super so bound streams stop while the activity is still
		// intact; START and RESUME are sent after super for the opposite reason.
		lifecycleSubject.onNext(ActivityEvent.DESTROY);
		super.onDestroy();
	}

	@Override
	@CallSuper
	protected void onPause() {
		lifecycleSubject.onNext(ActivityEvent.PAUSE);
		super.onPause();
	}

	@Override
	@CallSuper
	protected void onResume() {
		super.onResume();
		lifecycleSubject.onNext(ActivityEvent.RESUME);
		Log.i("onResume", "onResume");

		// Subscribed during RESUME, this stream is ended by bindToLifecycle at the next PAUSE, so
		// each onResume starts one fresh subscription and none outlives the visible phase.
		f_2.k(this).compose(this.<Object>bindToLifecycle()).subscribeOn(Schedulers.io())// 生成谁
				.observeOn(AndroidSchedulers.mainThread())// 消费谁
				.subscribe(new Observer<Object>() {
					@Override
					public void onError(Throwable e) {
						Log.i("error", "error");
					}

					@Override
					public void onSubscribe(Disposable disposable) {

					}

					@Override
					public void onNext(Object value) {
						screenshotPath = value.toString();
						hideTimer.start();
						screenshotImage.setImageURI(Uri.parse(screenshotPath));
						screenshotView.setVisibility(View.VISIBLE);
						Log.i("screenShot", screenshotPath);
					}

					@Override
					public void onComplete() {

					}
				});

	}

	@Override
	@CallSuper
	protected void onStart() {
		super.onStart();
		lifecycleSubject.onNext(ActivityEvent.START);
	}

	@Override
	@CallSuper
	protected void onStop() {
		lifecycleSubject.onNext(ActivityEvent.STOP);
		super.onStop();
	}

	@Override
	@CheckResult
	@NonNull
	public final <T> LifecycleTransformer<T> bindToLifecycle() {
		// bindActivity maps the latest event to its closing one, e.g. START to STOP and RESUME to
		// PAUSE; onCreate sends no CREATE event here.
		return RxLifecycleAndroid.bindActivity(lifecycleSubject);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		inflater = LayoutInflater.from(this);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Inflated without a parent, then appended last to the content FrameLayout so it draws
		// above the screen's own views; getContentView must return a FrameLayout or the cast
		// fails.
		screenshotView = inflater.inflate(R.layout.activity_screenshot, null);
		screenshotView.bringToFront();
		contentLayout = (FrameLayout) this.getContentView();
		contentLayout.addView(screenshotView, layoutParams);
		screenshotImage = screenshotView.findViewById(R.id.screen_short_img);
		screenshotView.setVisibility(View.GONE);

		screenshotImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				List<LocalMedia> path = new ArrayList<LocalMedia>();
				LocalMedia localMedia = new LocalMedia();
				localMedia.setPath(screenshotPath);
				path.add(localMedia);
				// Compresses a one-item list holding the current screenshot path; on success the
				// result list is cast to ArrayList for the "imagePath" extra handed to
				// FeedBackActivity.
				Luban.with(MyBasicActivty.this).loadMediaData(path).setCompressListener(new OnCompressListener() {
					@Override
					public void onSuccess(List<LocalMedia> list) {
						// 压缩成功后调用，返回压缩后的图片数据
						refresh();
						Intent intent = new Intent(MyBasicActivty.this, FeedBackActivity.class);
						intent.putParcelableArrayListExtra("imagePath", (ArrayList<? extends Parcelable>) list);
						MyBasicActivty.this.startActivity(intent);
					}
					@Override
					public void onStart() {
						// 开始压缩前调用
						dismissDialog();
					}

					@Override
					public void onError(Throwable e) {
						// 当压缩过程出现问题时调用

						refresh();

						showMessage("压缩失败");

					}
				}).launch();
			}
		});
	}
}
