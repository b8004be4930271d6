/*
 * Changes the account's main phone number. Each time the number field reaches exactly 11
 * characters, it asks the server whether the number is usable, and the reply sets mobileValid.
 * Next proceeds only when mobileValid is true and the password is 6 to 12 characters; changeMobile
 * then sends both. Back key, title back button and a successful change all finish with RESULT_OK.
 */
package com.brinevan.ccschool.ui.parent.my;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

public class ChangePhoneActivity extends MyBasicActivty {
    @BindView(R.id.tel_txt)
    private EditText phoneEdit;
    @BindView(R.id.password_edit)
    private EditText passwordEdit;
    @BindView(R.id.next_btn)
    private Button nextButton;

    private ParentRequester mobileLogic;

    /**
     * Set true only by a successful checkMobileIsOk reply; cleared when the field length is not 11
     * or when the check reply fails.
     */
    private boolean mobileValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "更换手机号", false);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        mobileLogic = createLogic(new ParentRequester(this));
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reaching 11 characters sends a server check with no local format test. For
                // example, typing the 11th digit sends the request, and deleting one digit clears
                // mobileValid at once.
                if (s.length() == 11) {
                    mobileLogic.checkMobileIsOk(s.toString());
                } else {
                    mobileValid = false;
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mobileValid) {
                    showMessage("手机号码不可用！");
                    return;
                }
                // Passes only for lengths 6 through 12; an empty field also fails the under-6
                // test.
                if (TextUtils.isEmpty(passwordEdit.getText().toString()) || passwordEdit.getText().toString().length() < 6 || passwordEdit.getText().toString().length() > 12) {
                    showMessage("密码长度为6-12位！");
                    return;
                } else {
                    dismissDialog();
                    mobileLogic.changeMobile(phoneEdit.getText().toString(), passwordEdit.getText().toString());
                }
            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Two replies share this handler: changeMobile closes the screen on success, and
        // checkMobileIsOk sets or clears mobileValid.
        if (msg.what == R.id.changeMobile) {
            if (handleResult(msg)) {
                // Saves the new number into MyDroid's stored UserInfo before returning RESULT_OK.
                UserInfo info = MyDroid.getInstance().getUserInfo();
                info.setUserMobile(phoneEdit.getText().toString());
                MyDroid.getInstance().saveUserInfo(info);
                showMessage("主账号修改成功");
                finishWithResult();
            }
        } else if (msg.what == R.id.checkMobileIsOk) {
            if (handleResult(msg)) {
                mobileValid = true;
            } else {
                mobileValid = false;
            }
        }
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Back returns RESULT_OK so the caller can reload the number even when nothing changed.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }
}
