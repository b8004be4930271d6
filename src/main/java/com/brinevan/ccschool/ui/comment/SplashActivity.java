/*
 * Runs the launch flow: after a 3-second fade of the splash image it shows the privacy dialog when
 * the isVisiable preference is false, requests permissions, fetches version info, and then opens
 * either the update page or the login path. The presenter answers through onMessage: the version
 * reply leads to checkAutoLogin, whose login call returns as R.id.userlogin and routes to the
 * parent or teacher home screen by identity type. isVisiable also picks WelcomeActivity or
 * LoginActivity for users who are not logged in, and a VIEW intent with a saved user skips the
 * whole flow for the home screen.
 */
package com.brinevan.ccschool.ui.comment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.logic.permissions.PermissionHelper;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.util.AppInfoUtils;
import com.android.baseline.keyvalue.KeyValueStore;
import com.tencent.android.tpush.XGPushManager;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.UpdateInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.upload.db.LocalUploadDao;
import com.brinevan.ccschool.ui.parent.MainBottomTabActivity;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.yx.tool.ChatLogin;

public class SplashActivity extends BasicActivity {

	@BindView(R.id.splash_img)
	private ImageView splash_img;

	private KeyValueStore preferences;
	private UserInfo userInfo;

	private VideoUploadPresenter presenter;

	private boolean isAutoLogin;//是否是自动登录

	/**
	 * Mirrors the isVisiable preference read in onInitView; the value set here is replaced before
	 * it is first used.
	 */
	private boolean isVisiable = true;

	/**
	 * 处理启动项
	 *
	 * @param intent
	 */
	private void handleLaunchIntent(Intent intent) {

		// A VIEW intent with a saved user skips the splash and goes straight to the home screen:
		// identity "2" gets the parent tabs, any other identity the teacher tabs.
		if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)
				&& MyDroid.getInstance().getUserInfo() != null) {
			//打开app指定的activity
			if (MyDroid.getInstance().getUserInfo().getUserIdentityType().equals("2")) {
				startActivity(new Intent(this, MainBottomTabActivity.class).putExtra("from", 1));
			} else {
				startActivity(new Intent(this, MainBottomTeacherTabActivity.class).putExtra("from", 1));
			}
			finish();
		} else {
			// The rest of the flow continues from the animation's end callback.
			startSplashAnimation();//处理正常逻辑
		}
	}

	private void requestPermissions() {
		PermissionHelper permissionHelper = new PermissionHelper(this);
		// Both outcomes go on to the version check, so a denied permission never blocks start-up.
		permissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
			@Override
			public void onGranted() {
				fetchVersionInfo();
			}

			@Override
			public void onDenied() {

				fetchVersionInfo();

			}
		});
	}

	private void setPrivacyPolicyText(String text, TextView textView) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		int startIndex = text.indexOf("《");
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(SplashActivity.this, PrivacyPolicyActivity.class));
			}

			public void updateDrawState(TextPaint paint) {
				super.updateDrawState(paint);
				paint.setColor(getResources().getColor(R.color.black)); // 设置文本颜色
				paint.setUnderlineText(true); // 显示下划线
			}
		};
		// The clickable span starts at the first 《 and covers 11 characters, so the privacy_policy
		// string must hold the linked title at that place.
		spannable.setSpan(clickableSpan, startIndex, startIndex + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// A transparent highlight hides the press background, and LinkMovementMethod is what makes
		// the span react to taps.
		textView.setHighlightColor(Color.TRANSPARENT);
		textView.setText(spannable);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 启动闪屏动画
	 */
	private void startSplashAnimation() {
		//添加动画效果(透明度渐变)
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1f);
		// Nothing proceeds until onAnimationEnd, so the next step waits for the full 3000 ms fade.
		animation.setDuration(3000);
		splash_img.startAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(!isVisiable) {
					showPrivacyDialog();
				}else {
					requestPermissions();
				}
			}
		});
	}

	/**
	 * Not cancelable and not closed by outside touches, so OK is the only way on; its dismiss runs
	 * requestPermissions through the dismiss listener.
	 */
	public void showPrivacyDialog() {
		CustomDialog dialog = new CustomDialog(this).setLayout(R.layout.dialog_permissions)
				.setWidthScale(0.8f)
				.setHeightScale(0.8f)
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						requestPermissions();
					}
				})
				.setOnViewClickListener(R.id.ok_btn, new CustomDialog.OnClickListener() {
					@Override
					public void onClick(Window window, CustomDialog dialog) {
						dialog.dismiss();
					}
				}).build();
		dialog.show();
		TextView privacyPolicyTxt = dialog.findView(R.id.privacy_policy_txt);
		String privacyPolicy = getString(R.string.privacy_policy);
		setPrivacyPolicyText(privacyPolicy, privacyPolicyTxt);
	}

	public void fetchVersionInfo() {
		presenter.fetchVersionInfo();
	}

	/**
	 * 根据身份进行页面跳转
	 *
	 * @param userIdentityType
	 */
	public void navigateByIdentity(String userIdentityType) {
		// "1" stays on this screen with a message, "2" opens the parent tabs and any other value
		// the teacher tabs; only the last two finish the splash.
		if (userIdentityType.equals("1")) {
			showMessage("该身份功能暂未开放");
		} else if (userIdentityType.equals("2")) {//家长
			startActivity(new Intent(this, MainBottomTabActivity.class));
			finish();
		} else {//老师
			startActivity(new Intent(this, MainBottomTeacherTabActivity.class));
			finish();
		}
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		preferences = new KeyValueStore();

		// Defaults to false when the key has never been stored, which leads to the privacy dialog
		// and WelcomeActivity.
		isVisiable = preferences.getBoolean("isVisiable", false);

		// Created before handleLaunchIntent, since the flow it starts ends in presenter calls.
		presenter = (VideoUploadPresenter) createLogic(new VideoUploadPresenter(this));

		//通过启动项跳转页面处理
		handleLaunchIntent(getIntent());
	}

	/**
	 * 检查自动登录
	 */
	public void checkAutoLogin() {
		isAutoLogin = preferences.getBoolean("isAutoLogin", false);
		//如果自动登录
		if (isAutoLogin) {
			userInfo = MyDroid.getInstance().getUserInfo();
			if (userInfo != null) {
				// Logs in again with the saved user id and password and the identityType
				// preference, defaulting to "0"; the reply comes back as R.id.userlogin.
				presenter.userLogin(userInfo.getUserId(), preferences.getString("identityType", "0"), userInfo.getPassword(), "Android", "");
			} else {
				// With no saved user, routing is the same as when auto-login is off.
				if (!isVisiable) {
					startActivity(new Intent(this, WelcomeActivity.class));
					finish();
				} else {
					startActivity(new Intent(this, LoginActivity.class));
					finish();
				}
			}
		} else {
			if (!isVisiable) {
				startActivity(new Intent(this, WelcomeActivity.class));
				finish();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
				finish();
			}
		}
	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		//版本检测
		if (msg.what == R.id.getVersionInfo) {
			// A failed version check does not stop start-up; it falls through to the login check
			// as well.
			if (handleResult(msg)) {
				//检测版本信息
				UpdateInfo updateInfo = (UpdateInfo) ((InfoResult) msg.obj).getData();
				// Only a strictly higher server version code opens the update page, e.g. 12
				// against an installed 11; equal codes continue to login.
				if (updateInfo.getVersionCode() > AppInfoUtils.getAppVersionCode(this)) {
					Intent intent = new Intent(SplashActivity.this, UpdatePageActivity.class);
					intent.putExtra("updateInfo", updateInfo);
					startActivity(intent);
					finish();
				} else {
					checkAutoLogin();
				}
			} else {
				checkAutoLogin();
			}
		} else if (msg.what == R.id.userlogin) {
			refresh();
			if (handleResult(msg)) {
				UserInfo loginUser = (UserInfo) ((InfoResult) msg.obj).getData();
				// Copies the password from the saved user onto the returned user before saving, so
				// the next auto-login can send it again.
				loginUser.setPassword(userInfo.getPassword());
				MyDroid.getInstance().saveUserInfo(loginUser);
				LocalUploadDao.reset();
				//身份跳转
				navigateByIdentity(loginUser.getUserIdentityType());
				ChatLogin.yxLogin(this, isAutoLogin, loginUser);
			} else {
				// A failed auto-login falls back to the manual login screen.
				startActivity(new Intent(this, LoginActivity.class));
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// When the push manager returns a non-null result, a splash that is the task root returns
		// here before setContentView, and one that is not is finished.
		if (XGPushManager.onActivityStarted(this) != null) {
			if (isTaskRoot()) {
				return;
			}
			finish();
		}
		setContentView(R.layout.activity_splash);

	}

	@Override
	protected boolean useImmersionBar() {
		return false;
	}
}
