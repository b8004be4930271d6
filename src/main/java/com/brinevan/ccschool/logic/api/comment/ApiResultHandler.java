/*
 * Wraps API observables so the request runs on an IO thread and each outcome reaches the host on
 * the main thread through sendMessage under the caller's request code. A failure is delivered as
 * an InfoResult with code "-1" carrying the Throwable, so the host tells success from failure by
 * the code rather than by the callback. A response with code "10001" is never forwarded: it opens
 * a dialog that can restart the app at LoginActivity, and the host activity is refreshed.
 */
package com.brinevan.ccschool.logic.api.comment;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.logic.ApiLogic;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.BaseActivity;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.ui.comment.LoginActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ApiResultHandler extends ApiLogic {

	/**
	 * Activity used for the dialog and for refresh; it stays null when the host is neither a
	 * Fragment nor a BaseActivity.
	 */
	private BasicActivity activity;

	/**
	 * <p>
	 *  这里可能是activity，可能是fragment，Fragment统一转为activity类型
	 *
	 * @param host Activity 或 Fragment
	 */
	public ApiResultHandler(Object host) {
		super(host);
		//  获取activity
		if (host instanceof Fragment) {
			Fragment fmt = (Fragment) host;
			// getActivity is read once here and cast, so a fragment host must already be attached
			// to a BasicActivity when this handler is built.
			activity = (BasicActivity) fmt.getActivity();
		} else if(host instanceof BaseActivity) {
			activity = (BasicActivity) host;
		}
	}

	@Override
	protected String baseUrl() {
		return null;
	}

	@Override
	public void subscribeRequest(Observable observable, int requestCode) {
		// Subscribing on the IO scheduler keeps the request off the UI thread, while observing on
		// the main thread lets onNext show a dialog and deliver results that touch views.
		observable.subscribeOn(Schedulers.io())// 生成谁
				.observeOn(AndroidSchedulers.mainThread())// 消费谁
				.subscribe(new Observer<Object>() {
					@Override
					public void onSubscribe(Disposable disposable) {

					}

					@Override
					public void onNext(Object value) {
						InfoResult data = (InfoResult) value;

						// 10001：账号在其他设备登录
						if (data.getCode().equals("10001")) {
							showReloginDialog();
							activity.refresh();
						} else {
							handleResult(requestCode, value);
						}
					}

					@Override
					public void onError(Throwable e) {
						InfoResult result = new InfoResult("-1");
						result.setData(e);
						handleResult(requestCode, result);
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Hands the result on to the host under the request code.
	 */
	protected void handleResult(int requestCode, Object result) {
		sendMessage(requestCode, result);
	}

	public void showReloginDialog(){
		CustomDialog dialog = new CustomDialog(activity).setLayoutRes(R.layout.layout_dialog_two_btn).setWidthScale(0.8f).setHeightScale(
				0.4f).setOnClick(R.id.ok_btn_cancle, (holder, dialog1) -> dialog1.dismiss()).setOnClick(R.id.ok_btn, (holder, dialog1) -> {
			dialog1.dismiss();
			Intent intent = new Intent(activity, LoginActivity.class);
			// CLEAR_TASK with NEW_TASK discards the current task so Back cannot return to the old
			// screens; the flags are distinct bits, so + gives the same value as |.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
		}).build();
		dialog.showDialog();
		TextView tv = dialog.findView(R.id.dialog_txt);
		Button btn = dialog.findView(R.id.ok_btn);
		btn.setText("重新登录");
		tv.setText("您的账号在其他设备登录，请重新登录！");
	}

}
