/*
 * Resets or changes the salary query password after the user confirms a verification code. The
 * send button requests a code. When that response passes checkResponse, sendBtn gets a 60-second
 * countdown and the code from the response data is stored in sentCode. The confirm button compares
 * the entered code with sentCode, validates the new password and sends setSalaryPassword. A
 * successful response finishes the screen.
 */
package com.brinevan.ccschool.ui.teacher.work.salary;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.CodeCountDownTimer;

public class SalaryChangePwActiviy extends BasicActivity {

    @BindView(id = R.id.tel_edit_forget)
    private TextView mobileTxt;

    @BindView(id = R.id.code_edit)
    private EditText codeEdit;

    @BindView(id = R.id.send_btn)
    private Button sendBtn;

    @BindView(id = R.id.wc_btn)
    private Button confirmBtn;

    @BindView(id = R.id.new_pw_edit)
    private EditText newPwEdit;

    @BindView(id = R.id.agein_pw_edit)
    private EditText againPwEdit;

    /**
     * Null until a send succeeds; before that no entered code matches, so confirm always shows the
     * wrong-code toast.
     */
    private String sentCode;

    private SchoolApiRequest salaryLogic;

    private int from;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_change);
    }

    @Override
    protected void initView() {
        super.initView();
        // from is 1 when this screen is opened from SalaryActivity's forgot link. The default 0,
        // used when SalarySettingActivity opens it, means changing the password. The value affects
        // only the title.
        from = getIntent().getIntExtra("from", 0);
        if (from == 1) {
            setTitleBar(true, "忘记密码", false);
        } else {
            setTitleBar(true, "修改查询密码", false);
        }

        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        mobileTxt.setText(userInfo.getUserMobile());

        salaryLogic = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salaryLogic.sendSalarySearchMessage();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: code, then emptiness, then length, then the
                // confirmation match. Only the first problem found is reported.
                if (TextUtils.isEmpty(codeEdit.getText().toString())
                        || !TextUtils.equals(sentCode, codeEdit.getText().toString())) {
                    showToast("验证码不正确");
                    return;
                }
                if (TextUtils.isEmpty(newPwEdit.getText().toString())) {
                    showToast("请输入新密码");
                } else if (newPwEdit.getText().toString().length() != 4) {
                    // Example: 123 fails the length check, 1234 confirmed as 1235 fails the match
                    // check, and 1234 entered twice is sent.
                    showToast("密码必须为4位纯数字");
                } else if (!TextUtils.equals(newPwEdit.getText().toString(), againPwEdit.getText().toString())) {
                    showToast("两次密码输入不正确");
                } else {
                    showProgress();
                    salaryLogic.setSalaryPassword(newPwEdit.getText().toString());
                }
            }
        });
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.SalarySearchSendMessage:
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    // The timer runs 60,000 ms in 1,000 ms steps and is given sendBtn; a new timer
                    // is created for every successful send.
                    CodeCountDownTimer codeCountDownTimer = new CodeCountDownTimer(60 * 1000, 1000, sendBtn);
                    codeCountDownTimer.start();
                    sentCode = (String) infoResult.getData();
                }
                break;
            case R.id.setSalaryPassword:
                if (checkResponse(msg)) {
                    // Finishing returns to whichever screen opened this one.
                    finish();
                }
                break;
        }
    }
}
