/*
 * Checks an SMS code sent to the user's stored mobile number before one of two follow-up screens.
 * The "from" intent extra picks the flow: 0, the default, checks the number before adding a family
 * identity; any other value starts a phone number change. Both the send request and the validate
 * request carry the same flow flag, 1 for the identity flow and 0 for the phone change. A
 * successful check opens the next screen with request 10023, and an OK result from it is passed
 * back up as this screen's own RESULT_OK.
 */
package com.brinevan.ccschool.ui.parent.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhoneVerifyActivity extends MyBasicActivty {

	@BindView(R.id.tel_txt)
	private TextView telText;

	@BindView(R.id.code_edit)
	private EditText codeEdit;

	@BindView(R.id.send_code_txt)
	private TextView sendCodeText;

	@BindView(R.id.next_btn)
	private Button nextButton;

	private ParentRequester presenter;

	/**
	 * Filled only in flow 0; it carries the caller's taken identity names on to
	 * AddParentIdentityActivity.
	 */
	private List<String> identityList = new ArrayList<String>();

	private int fromType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_verify);
	}

	/**
	 * Counts down 60 seconds in 1-second ticks and shows the whole seconds left, e.g. 59000 ms
	 * left shows "59s". The label stays unclickable until onFinish makes it clickable again, so
	 * only one countdown runs at a time.
	 */
	private void startCountDown() {
		new CountDownTimer(60000, 1000) {

			@Override
			public void onFinish() {
				sendCodeText.setTextColor(getResources().getColor(
						R.color.login_yellow));
				sendCodeText.setText("重新获取");
				sendCodeText.setClickable(true);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				sendCodeText.setClickable(false);
				sendCodeText.setTextColor(getResources().getColor(
						R.color.hint_txt));
				sendCodeText.setText(millisUntilFinished / 1000 + "s");
			}
		}.start();
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		final UserInfo info = MyDroid.getInstance().getUserInfo();
		presenter = createLogic(new ParentRequester(this));
		fromType = getIntent().getIntExtra("from", 0);
		if (fromType == 0) {
			setTitleBar(true, "手机验证", false);
			identityList = (List<String>) getIntent().getSerializableExtra(
					"identityList");
			telText.setText("手机号    " + info.getUserMobile());
		} else {
			setTitleBar(true, "更换手机号", false);
			telText.setText("原手机号    " + info.getUserMobile());
		}

		sendCodeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The countdown starts as soon as the request is sent, whether or not the SMS
				// succeeds.
				presenter.parentIdentitySendMsg(info.getUserMobile(),
						fromType == 0 ? 1 : 0);
				startCountDown();
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty code is stopped here; the server checks anything else.
				if (TextUtils.isEmpty(codeEdit.getText().toString())) {
					showMessage("请输入验证码");
					return;
				}
				dismissDialog();
				presenter.validateMobile(codeEdit.getText().toString(),
						fromType == 0 ? 1 : 0);
			}
		});
	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		int what = msg.what;
		if (what == R.id.parentIdentitySendMsg) {
			if (handleResult(msg)) {
				showMessage("验证码发送成功");
			}
		} else if (what == R.id.validateMobile) {
			if (handleResult(msg)) {
				if (fromType == 0) {
					// Clearing the flag lets ParentIdentityActivity skip this check on later add
					// taps.
					MyDroid.getInstance().getUserInfo().setValidateFlag(0);
					Intent intent = new Intent(this,
							AddParentIdentityActivity.class);
					intent.putExtra("identityList", (Serializable) identityList);
					startActivityForResult(intent, 10023);
				} else {
					Intent intent = new Intent(this, ChangePhoneActivity.class);
					startActivityForResult(intent, 10023);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closing with RESULT_OK lets the caller, such as ParentIdentityActivity's 10024 handler,
		// reload its data.
		if (resultCode == RESULT_OK) {
			if (requestCode == 10023) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

}
