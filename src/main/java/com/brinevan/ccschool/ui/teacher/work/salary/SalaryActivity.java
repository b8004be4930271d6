/*
 * Gates salary viewing behind a four-digit query password, with an optional fingerprint check
 * first. initView reads the stored fingerprint flag and the user's has-password field, opens the
 * fingerprint dialog when the flag is set, and sets up the screen either as a first-time setup
 * form or as a verification form. Submit sends either a set request or a check request. onResponse
 * opens SalaryWebViewActivity and finishes once that response passes checkResponse. A fingerprint
 * match takes the same exit with no network call, and onPause and onDestroy cancel identification.
 */
package com.brinevan.ccschool.ui.teacher.work.salary;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.baseline.keyvalue.KeyValueStore;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.teacher.view.SecurityEditText;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

public class SalaryActivity extends BasicActivity {

    /**
     * Maximum attempts handed to startIdentify; the library reports the attempts still left
     * through onNotMatch.
     */
    private static final int MAX_FINGERPRINT_TRIES = 5;

    private UserInfo userInfo;

    private SchoolApiRequest salaryLogic;

    @BindView(id = R.id.password_input_view)
    private SecurityEditText passwordInput;

    @BindView(id = R.id.submit_btn)
    private Button submitBtn;

    @BindView(id = R.id.tip_txt)
    private TextView tipTxt;

    @BindView(id = R.id.forget_pw_txt)
    private TextView forgetPwTxt;

    /**
     * Latest text from the password input, stored whatever its length; submit is clickable only at
     * length four, so requests always receive a four-character value.
     */
    private String password;

    private KeyValueStore sharedPrefs;

    private FingerprintIdentify fingerprintIdentify;

    private CustomDialog fingerprintDialog;

    /**
     * Mirrors the isFingerprint key that SalarySettingActivity writes; it is read once per
     * initView, so a settings change applies the next time this screen is built.
     */
    private boolean fingerprintEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_salary);
    }

    @Override
    protected void initView() {
        super.initView();
        userInfo = MyDroid.getInstance().getUserInfo();
        salaryLogic = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));

        sharedPrefs = new KeyValueStore();
        fingerprintEnabled = sharedPrefs.getBoolean("isFingerprint", false);

        // The dialog is built with setCancelable(false), so it closes only through its cancel
        // button, a match or a failure, while the password form behind it stays ready.
        if (fingerprintEnabled) {
            showFingerprintDialog(this);
        }

        // A value of 0 means no query password exists yet, so the screen becomes a setup form and
        // the forgot link is hidden; any other value selects verification mode.
        if (userInfo.getHasSalarypwd() == 0) {
            setTitleBar(true, "设置查询密码", false);
            tipTxt.setText("为了您的账户安全\n请先设置您的查询密码");
            forgetPwTxt.setVisibility(View.GONE);
        } else {
            setTitleBar(true, "薪资查询", false);
            tipTxt.setText("请输入查询密码");
            forgetPwTxt.setVisibility(View.VISIBLE);

        }

        passwordInput.setmWidth(39);

        // Submit starts disabled and greyed; the input listener below is the only place that
        // enables it.
        submitBtn.setEnabled(false);
        submitBtn.setClickable(false);
        submitBtn.setBackgroundResource(R.drawable.shape_circle_no_press);
        submitBtn.setTextColor(getResources().getColor(R.color.hint_txt));
        passwordInput.setOnInputLisener(new SecurityEditText.InputListener() {
            @Override
            public void onInput(String str) {
                password = str;
                // Example: after typing 123 the button stays disabled, the fourth digit enables
                // it, and deleting one digit disables it again.
                if (!TextUtils.isEmpty(str) && str.length() == 4) {
                    submitBtn.setEnabled(true);
                    submitBtn.setClickable(true);
                    submitBtn.setBackgroundResource(R.drawable.shape_circle_yellow);
                    submitBtn.setTextColor(getResources().getColor(R.color.black));

                } else {
                    submitBtn.setEnabled(false);
                    submitBtn.setClickable(false);
                    submitBtn.setBackgroundResource(R.drawable.shape_circle_no_press);
                    submitBtn.setTextColor(getResources().getColor(R.color.hint_txt));
                }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo.getHasSalarypwd() == 0) {
                    showProgress();
                    salaryLogic.setSalaryPassword(password);
                } else {
                    showProgress();
                    salaryLogic.checkSalaryPassword(password);
                }
            }
        });

        forgetPwTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SalaryActivity.this, SalaryChangePwActiviy.class);
                // from = 1 makes SalaryChangePwActiviy title itself as the forgot-password screen
                // instead of the change screen.
                intent.putExtra("from", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // msg.what carries the resource id of the request that answered. Both success cases finish
        // this screen, so Back does not return to the password form.
        switch (msg.what) {
            case R.id.checkSalaryPassword:
                if (checkResponse(msg)) {
                    startActivity(new Intent(this, SalaryWebViewActivity.class));
                    finish();
                }
                break;
            case R.id.setSalaryPassword:
                if (checkResponse(msg)) {
                    // Marks the user info held by MyDroid as having a password, so later visits
                    // open in verification mode rather than setup.
                    UserInfo userInfo = MyDroid.getInstance().getUserInfo();
                    userInfo.setHasSalarypwd(1);
                    startActivity(new Intent(this, SalaryWebViewActivity.class));
                    finish();
                }
                break;
        }
    }

    /**
     * Builds and shows the dialog, then starts identification; the cancel button stops
     * identification before dismissing, which leaves the password form usable.
     */
    public void showFingerprintDialog(Context context) {
        fingerprintDialog = new CustomDialog(context)
                .setLayoutId(R.layout.layout_fingerprint_dialog)
                .setWidthRatio(0.7f).setHeightRatio(0.3f).setCancelable(false)
                .setOnClickListener(R.id.cancle_btn, new CustomDialog.DialogViewCallback() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        fingerprintIdentify.cancelIdentify();
                        dialog.dismiss();
                    }
                })
                .build();
        fingerprintDialog.show();
        startFingerprintIdentify();
    }

    //开启指纹识别
    public void startFingerprintIdentify() {
        // A new instance is created on each call; this field is what onPause and onDestroy cancel.
        fingerprintIdentify = new FingerprintIdentify(SalaryActivity.this);
        fingerprintIdentify.startIdentify(MAX_FINGERPRINT_TRIES, new com.wei.android.lib.fingerprintidentify.base.BaseFingerprint.IdentifyListener() {
            @Override
            public void onSucceed() {
                fingerprintDialog.dismiss();
                startActivity(new Intent(SalaryActivity.this, SalaryWebViewActivity.class));
                finish();
            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                // On failure the dialog closes and the user continues with the password form.
                showToast("验证失败，请用密码查询");
                fingerprintDialog.dismiss();

            }

            @Override
            public void onNotMatch(int availableTimes) {
                showToast("指纹不匹配，剩余" + availableTimes + "次");

            }

            @Override
            public void onStartFailedByDeviceLocked() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check covers sessions where the flag was off and identification never started.
        if (fingerprintIdentify != null) {
            fingerprintIdentify.cancelIdentify();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Identification is cancelled whenever the activity leaves the foreground, and onResume
        // does not restart it, so a returning user continues with the password form.
        if (fingerprintIdentify != null) {
            fingerprintIdentify.cancelIdentify();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
