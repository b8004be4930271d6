/*
 * Password change screen: checks the old, new and confirm fields locally, sends the old and new
 * passwords through VideoUploadPresenter, and on success writes the new password into the UserInfo
 * held by MyDroid before closing. It also shows the account's mobile number. Only when opened with
 * from=1 does it show a link to PhoneVerifyActivity. When that activity returns RESULT_OK, the
 * number is reread from MyDroid so the label stays current.
 */
package com.brinevan.ccschool.ui.parent.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

public class ChangePasswordActivity extends MyBasicActivty {
    @BindView(R.id.old_password)
    private EditText oldPasswordEdit;
    @BindView(R.id.new_password)
    private EditText newPasswordEdit;
    @BindView(R.id.again_password)
    private EditText againPasswordEdit;
    @BindView(R.id.submit_btn)
    private Button submitButton;

    @BindView(R.id.tel_txt)
    private TextView mobileText;
    @BindView(R.id.change_phone_txt)
    private TextView changePhoneText;

    /**
     * Caller-supplied "from" extra, default 0; only the value 1 keeps the change-phone link
     * visible.
     */
    private int fromType;

    private VideoUploadPresenter accountLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "修改密码",false);
        fromType = getIntent().getIntExtra("from",0);
        accountLogic = createLogic(new VideoUploadPresenter(this));
        // Requires MyDroid to already hold a UserInfo, since getUserMobile is called on it
        // directly.
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        mobileText.setText(userInfo.getUserMobile());
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: old password not empty, new password not empty, new length
                // 6 to 12 inclusive, confirmation equal to new. For example, a 5-character new
                // password stops at the length check before the match check runs.
                if (TextUtils.isEmpty(oldPasswordEdit.getText().toString())) {
                    showMessage("请输入旧密码！");
                    return;
                }
                if (TextUtils.isEmpty(newPasswordEdit.getText().toString())) {
                    showMessage("请输入新密码！");
                    return;
                }
                if (newPasswordEdit.getText().toString().length() > 12 || newPasswordEdit.getText().toString().length() < 6) {
                    showMessage("请输入6-12位新密码！");
                    return;
                }
                if (!newPasswordEdit.getText().toString().equals(againPasswordEdit.getText().toString())) {
                    showMessage("两次密码输入不一致，请重新输入！");
                    return;
                }
                dismissDialog();
                // The reply arrives in onMessage as R.id.modifyPassword.
                accountLogic.modifyPassword(oldPasswordEdit.getText().toString(), newPasswordEdit.getText().toString());
            }
        });
        // The listener below is still attached when the link is hidden, but a GONE view cannot be
        // tapped.
        if (fromType != 1) {
            changePhoneText.setVisibility(View.GONE);
        }
        changePhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10023 is the one onActivityResult checks to refresh the displayed
                // number.
                Intent i = new Intent(ChangePasswordActivity.this, PhoneVerifyActivity.class);
                i.putExtra("from", 1);
                startActivityForResult(i, 10023);
            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        if (msg.what == R.id.modifyPassword) {
            if (handleResult(msg)) {
                // The stored password is taken from the field's text at the moment the reply
                // arrives, then saved back through MyDroid.
                UserInfo info = MyDroid.getInstance().getUserInfo();
                info.setPassword(newPasswordEdit.getText().toString());
                MyDroid.getInstance().saveUserInfo(info);
                showMessage("密码修改成功！");
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result intent is not read; the number comes from MyDroid's stored UserInfo instead.
        if (resultCode == RESULT_OK && requestCode == 10023) {
            UserInfo userInfo = MyDroid.getInstance().getUserInfo();
            mobileText.setText(userInfo.getUserMobile());
        }
    }
}
