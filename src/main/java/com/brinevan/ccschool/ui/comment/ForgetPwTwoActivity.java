/*
 * Second step of resetting a password. It reads userId and userIdType from the launching intent,
 * checks that the new password is 6 to 12 characters long and matches the repeat entry, then asks
 * the presenter to reset it. When the resetpassword reply is handled as a success, it shows a
 * message and closes.
 */
package com.brinevan.ccschool.ui.comment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;

public class ForgetPwTwoActivity extends BasicActivity {

    @BindView(R.id.new_pw_edit)
    private EditText newPwEdit;
    @BindView(R.id.again_pw_edit)
    private EditText againPwEdit;
    @BindView(R.id.finsh_btn)
    private Button finishButton;

    private VideoUploadPresenter passwordApi;
    private String userId;
    private String userIdType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pw_two);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "", false);
        passwordApi = (VideoUploadPresenter) createLogic(new VideoUploadPresenter(this));
        // Extras missing from the intent come back as null and are sent to resetPassword
        // unchanged.
        userId = this.getIntent().getStringExtra("userId");
        userIdType = this.getIntent().getStringExtra("userIdType");
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(newPwEdit.getText().toString())) {
                    showMessage("请输入新密码！");
                } else if (newPwEdit.getText().toString().length() < 6 || newPwEdit.getText().toString().length() > 12) {
                    showMessage("密码长度为6-12位！");
                } else if (!newPwEdit.getText().toString().equals(againPwEdit.getText().toString())) {
                    // The comparison is exact, so a repeat entry that differs only in case fails.
                    showMessage("两次密码输入不一致！");
                } else {
                    dismissDialog();
                    passwordApi.resetPassword(userId, userIdType, newPwEdit.getText().toString());
                }
            }
        });

    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.resetpassword:
                // The screen closes only when handleResult accepts the reply; otherwise it stays
                // open so the user can try again.
                if (handleResult(msg)) {
                    showMessage("密码重置成功！");
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
