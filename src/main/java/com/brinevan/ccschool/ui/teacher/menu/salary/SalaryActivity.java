/*
 * Gates the salary page behind a four-digit query password, or behind a fingerprint when the user
 * turned that on in SalarySettingActivity. onInitView reads the stored "isFingerprint" flag and
 * may open the fingerprint dialog at once, then picks set-password or check-password mode from the
 * user's hasSalarypwd value. The submit button sends the typed password through SchoolApiRequest,
 * and the reply comes back in onMessage keyed by the request id. A success there, or a fingerprint
 * match, opens SalaryWebViewActivity and finishes this screen, so Back does not return to the
 * prompt.
 */
package com.brinevan.ccschool.ui.teacher.menu.salary;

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

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.KeyValueStore;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.SecurityEditText;

public class SalaryActivity extends MyBasicActivty {

    @BindView(R.id.tip_txt)

    private TextView tipTxt;
    @BindView(R.id.password_input_view)

    private SecurityEditText passwordInput;

    @BindView(R.id.submit_btn)

    private Button submitBtn;

    @BindView(R.id.forget_pw_txt)

    private TextView forgetPwTxt;

    /**
     * Last value reported by the password input; submit sends it as is, and the button is only
     * enabled while it has exactly four characters.
     */
    private String password;

    /**
     * Snapshot taken in onInitView; its hasSalarypwd value decides both the screen text and which
     * request submit sends, with 0 meaning no query password yet.
     */
    private UserInfo userInfo;

    private SchoolApiRequest presenter;

    private KeyValueStore prefs;
    /**
     * Created only in startFingerprintListening, so it stays null when fingerprint login is off;
     * onPause and onDestroy check for that.
     */
    private FingerprintIdentify fingerprintIdentify;

    // 最大识别次数
    private static final int FINGERPRINT_MAX_TRIES = 5;

    //打开指纹
    private boolean fingerprintEnabled = false;

    /**
     * Built by showFingerprintDialog and dismissed by every fingerprint outcome except a plain
     * mismatch, which leaves it open for another try.
     */
    private CustomDialog fingerprintDialog;

    @Override

    protected void onInitView() {
        super.onInitView();
        userInfo = MyDroid.getInstance().getUserInfo();
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));

        prefs = new KeyValueStore();
        // Same key that SalarySettingActivity writes from its switch; a missing key reads as
        // false.
        fingerprintEnabled= prefs.getBoolean("isFingerprint",false);
        if (fingerprintEnabled){
            showFingerprintDialog(SalaryActivity.this);
        }

        // 0 means set-password mode: there is no password to recover yet, so the forgot link is
        // hidden.
        if (userInfo.getHasSalarypwd()==0){
            setTitleBar(true, "设置查询密码", false);
            tipTxt.setText("为了您的账户安全\n请先设置您的查询密码");
            forgetPwTxt.setVisibility(View.GONE);
        }else {
            setTitleBar(true, "薪资查询", false);
            tipTxt.setText("请输入查询密码");
            forgetPwTxt.setVisibility(View.VISIBLE);
        }
        passwordInput.setmWidth(39);
        // Starts disabled until onInput reports four characters, so an empty or partial password
        // cannot be submitted.
        submitBtn.setEnabled(false);
        submitBtn.setClickable(false);
        submitBtn.setBackgroundResource(R.drawable.shape_circle_no_press);
        submitBtn.setTextColor(getResources().getColor(R.color.hint_txt));

        passwordInput.setOnInputLisener(new SecurityEditText.OnInputListener() {

            @Override

            public void onInput(String pw) {
                password = pw;
                // Any length other than four, including a deletion from four back to three,
                // switches the button back to its disabled look.
                if (!TextUtils.isEmpty(pw) && pw.length() == 4) {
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

        }); // 设置输入回调
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // Mode is read at click time from the same snapshot; after a successful set this
                // activity finishes, so it never needs to flip to check mode here.
                if (userInfo.getHasSalarypwd()==0){
                    dismissDialog();
                    presenter.setSalaryPassword(password);
                }else {
                    dismissDialog();
                    presenter.checkSalaryPassword(password);
                }
            }
        });
        forgetPwTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SalaryActivity.this,SalaryChangePwActiviy.class);
                // from=1 makes SalaryChangePwActiviy show its forgot-password title; without it
                // the default 0 gives the change-password title.
                intent.putExtra("from",1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // msg.what carries the R.id of the request that answered; handleResult decides success,
        // and on failure nothing happens here, so the user can retype.
        switch (msg.what) {
            case R.id.checkSalaryPassword:

                if (handleResult(msg)) {
                    startActivity(new Intent(SalaryActivity.this,SalaryWebViewActivity.class));
                    finish();
                }
                break;
            case R.id.setSalaryPassword:
                if (handleResult(msg)) {

                    // Marks the shared user record as having a password so the next visit opens in
                    // check mode.
                    UserInfo info = MyDroid.getInstance().getUserInfo();
                    info.setHasSalarypwd(1);
                    startActivity(new Intent(SalaryActivity.this,SalaryWebViewActivity.class));
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.teacher_activity_salary);

    }
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        // Cancels scanning whenever the screen leaves the foreground; the null check covers the
        // case where fingerprint login was never started.
        if (fingerprintIdentify != null)
            fingerprintIdentify.cancelIdentify();
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        if (fingerprintIdentify != null)
            fingerprintIdentify.cancelIdentify();
        super.onDestroy();
    }

    /**
     * The dialog is built non-cancelable, and listening starts right after show, so
     * fingerprintIdentify is already set by the time the cancel button can be pressed.
     */
    public void showFingerprintDialog(Context context) {
        fingerprintDialog = new CustomDialog(context)
                .setLayoutRes(R.layout.layout_fingerprint_dialog)
                .setWidthRatio(0.7f)
                .setHeightRatio(0.3f)
                .setCancelable(false)
                .setOnClick(R.id.cancle_btn, new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        fingerprintIdentify.cancelIdentify();
                        dialog.dismiss();
                    }
                }).build();
        fingerprintDialog.show();
        startFingerprintListening();
    }




    public void startFingerprintListening() {
        fingerprintIdentify = new FingerprintIdentify(this);
        // Allows up to FINGERPRINT_MAX_TRIES attempts; onNotMatch reports the remaining count
        // after each miss, and onFailed closes the dialog and leaves the password field as the
        // fallback.
        fingerprintIdentify.startIdentify(FINGERPRINT_MAX_TRIES, new BaseFingerprint.IdentifyListener() {
            @Override
            public void onFailed(boolean isUnrecoverableError) {
                showMessage("验证失败，请用密码查询");
                fingerprintDialog.dismiss();
            }

            @Override
            public void onSucceed() {
                fingerprintDialog.dismiss();
                // Same exit as a correct password: open the salary page and finish this screen.
                startActivity(new Intent(SalaryActivity.this,SalaryWebViewActivity.class));
                finish();
            }

            @Override
            public void onStartFailedByDeviceLocked() {

            }

            @Override
            public void onNotMatch(int restTimes) {
                showMessage("指纹不匹配，剩余" + restTimes + "次");
            }
        });
    }
}
