/*
 * Resets the salary query password after checking an SMS code. The send button asks
 * SchoolApiRequest for a code, and when that succeeds onMessage starts a 60-second countdown on
 * the button and keeps the returned data in sentCode. The confirm button compares the typed code
 * with sentCode and validates the new password. Only after that does it send setSalaryPassword,
 * and a successful reply finishes the screen. The same screen serves both the forgot and change
 * flows, chosen by the "from" extra.
 */
package com.brinevan.ccschool.ui.teacher.menu.salary;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.ButtonCountDownTimer;

public class SalaryChangePwActiviy extends MyBasicActivty {

    @BindView(R.id.tel_edit_forget)

    private TextView telText;

    @BindView(R.id.code_edit)

    private EditText codeEdit;

    @BindView(R.id.send_btn)

    private Button sendCodeBtn;

    @BindView(R.id.new_pw_edit)

    private EditText newPwEdit;

    @BindView(R.id.agein_pw_edit)

    private EditText aginPwEdit;

    @BindView(R.id.wc_btn)

    private Button confirmBtn;

    private SchoolApiRequest presenter;

    /**
     * Null until a code request succeeds, so confirming before that always fails the code check.
     */
    private String sentCode;

    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_salary_change);

    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // 1 comes from SalaryActivity's forgot link; any other value, including the missing-extra
        // default 0, gives the change-password title.
        from=getIntent().getIntExtra("from",0);
        if (from==1){
            setTitleBar(true,"忘记密码",false);
        }else {
            setTitleBar(true,"修改查询密码",false);
        }

        UserInfo userInfo= MyDroid.getInstance().getUserInfo();
        telText.setText(userInfo.getUserMobile());

        presenter=(SchoolApiRequest) createLogic(new SchoolApiRequest(this));

        sendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendSalarySearchMessage();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty test stops an empty field from passing when the returned code is
                // itself empty; with no code requested yet, sentCode is null and never equals the
                // typed text.
                if (TextUtils.isEmpty(codeEdit.getText().toString())||
                        !TextUtils.equals(sentCode,codeEdit.getText().toString())){
                    showMessage("验证码不正确");
                }else {
                    if (TextUtils.isEmpty(newPwEdit.getText().toString())){
                        showMessage("请输入新密码");
                    }else if (newPwEdit.getText().toString().length()!=4){
                        showMessage("密码必须为4位纯数字");
                    }else if (!TextUtils.equals(newPwEdit.getText().toString(),aginPwEdit.getText().toString())){
                        showMessage("两次密码输入不正确");
                    }else {
                        dismissDialog();
                        presenter.setSalaryPassword(newPwEdit.getText().toString());
                    }
                }
            }
        });
    }



    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what){
            case R.id.SalarySearchSendMessage:
                if (handleResult(msg)){
                    InfoResult result=(InfoResult)msg.obj;
                    // 60000 ms in total with 1000 ms ticks, so the button counts down once per
                    // second for a minute.
                    new ButtonCountDownTimer(60000L, 1000L, sendCodeBtn).start();
                    sentCode=(String) result.getData();
                }
                break;
            case R.id.setSalaryPassword:
                if (handleResult(msg)){
                    // Success just closes the screen, returning to whichever screen opened it.
                    finish();
                }
                break;
        }
    }
}
