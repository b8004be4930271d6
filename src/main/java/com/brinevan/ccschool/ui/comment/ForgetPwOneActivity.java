/*
 * First step of resetting a password. Typing an 11-character phone number looks up the identities
 * tied to that number, and the user picks one, automatically when there is exactly one. Sending
 * asks the presenter for an SMS code and stores the code returned in the reply. Next compares that
 * code with the typed one, then passes userId and userIdType to ForgetPwTwoActivity. Presenter
 * replies arrive in onMessage keyed by msg.what. Any edit to the phone number clears the
 * identities, code and selection, so nothing carries over to a new number.
 */
package com.brinevan.ccschool.ui.comment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.view.ButtonCountDownTimer;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ForgetPwOneActivity extends BasicActivity {

    @BindView(R.id.tel_edit_forget)
    private EditText phoneEdit;
    @BindView(R.id.code_edit)
    private EditText codeEdit;
    @BindView(R.id.select_identity_txt)
    private TextView identityText;
    @BindView(R.id.send_btn)
    private Button sendCodeButton;
    @BindView(R.id.next_btn)
    private Button nextButton;

    /**
     * Created through createLogic so its replies come back to onMessage.
     */
    private VideoUploadPresenter passwordApi;
    /**
     * Null until the first lookup reply; replaced whole by each later reply.
     */
    private List<UserInfo> identities;
    /**
     * Code taken from a successful send reply and compared locally in the Next handler; set back
     * to null on every phone edit.
     */
    private String verifyCode;
    /**
     * userId and userIdType are filled either from a single lookup result or from the identity
     * menu pick.
     */
    private String userId;
    private String userIdType;

    /**
     * Reused for each menu; cleared before every rebuild and on phone edits.
     */
    private List<MenuItem> menuItems = new ArrayList<MenuItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pw_one);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "", false);
        passwordApi = (VideoUploadPresenter) createLogic(new VideoUploadPresenter(this));
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    showMessage("请输入手机号码");
                } else if (phoneEdit.getText().toString().length() != 11) {
                    showMessage("请输入11位手机号码！");
                } else {
                    passwordApi.sendPhoneMessage(phoneEdit.getText().toString());
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    showMessage("请输入手机号码");
                } else if (phoneEdit.getText().toString().length() != 11) {
                    showMessage("请输入11位手机号码！");
                } else if (TextUtils.isEmpty(identityText.getText().toString())) {
                    showMessage("请选择需要修改密码的身份！");
                } else if (TextUtils.isEmpty(codeEdit.getText().toString())
                        || TextUtils.isEmpty(verifyCode) || !verifyCode.equals(codeEdit.getText().toString())) {
                    showMessage("验证码输入有误！");
                } else {
                    Intent intent = new Intent(ForgetPwOneActivity.this, ForgetPwTwoActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("userIdType", userIdType);
                    startActivity(intent);
                    // Finishing means Back from step two does not return here.
                    finish();
                }
            }
        });
        identityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers both no lookup yet (null) and a lookup that was cleared or returned
                // nothing.
                if (identities == null || identities.size() <= 0) {
                    showMessage("没有身份信息！");
                } else {
                    showIdentityMenu();
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs before afterTextChanged on every edit, so old state is gone before any new
                // lookup starts.
                if (identities != null) {
                    identities.clear();
                }
                verifyCode = null;
                menuItems.clear();
                identityText.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lookup starts each time an edit leaves exactly 11 characters; longer or
                // shorter text starts none.
                if (s.toString().length() == 11) {
                    passwordApi.getUserListByTel(s.toString());
                }
            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getuserlistbytel:
                if (handleResult(msg)) {
                    InfoResult<UserInfo> result = (InfoResult<UserInfo>) msg.obj;
                    identities = result.getRawListData();
                    // Exactly one identity is chosen at once; any other count, including zero,
                    // opens the menu, which is empty for zero.
                    if (identities.size() == 1) {
                        identityText.setText(identities.get(0).getUserName());
                        userId = identities.get(0).getUserId();
                        userIdType = identities.get(0).getUserIdentityType();
                    } else {
                        showIdentityMenu();
                    }
                }
                break;
            case R.id.sendphonemessage:
                // Unlike the lookup reply, this reply is checked directly with isSuccess rather
                // than through handleResult.
                InfoResult infoResult = (InfoResult) msg.obj;
                if (infoResult.isSuccess()) {
                    // Runs for 60000 ms with a 1000 ms tick on the send button.
                    ButtonCountDownTimer countDownTimer = new ButtonCountDownTimer(60000, 1000, sendCodeButton);
                    countDownTimer.start();
                    verifyCode = (String) infoResult.getData();
                    // Runs the lookup again after a send; with several identities this opens the
                    // menu again.
                    passwordApi.getUserListByTel(phoneEdit.getText().toString());
                } else {
                    // Code "-1" shows its description in a one-button dialog; any other failure
                    // shows it as a short message.
                    if (infoResult.getCode().equals("-1")) {
                        AppUtils.showOneButtonDialog(this, infoResult.getDesc());
                    } else {
                        showMessage(infoResult.getDesc());
                    }
                }
                break;
            default:
                break;
        }
    }

    public void showIdentityMenu() {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        menuItems.clear();
        // Each item keeps the name as subtitle, the identity type as title and the user id as tag;
        // a click copies these back into identityText, userId and userIdType.
        for (UserInfo userInfo : identities) {
            MenuItem item = new MenuItem();
            item.setSubtitle(userInfo.getUserName());
            item.setTitle(userInfo.getUserIdentityType());
            item.setTag(userInfo.getUserId());
            item.setMenuItemClickListener(new MenuItemClickListener(bottomMenuFragment, item) {
                @Override
                public void onMenuItemClick(View clickedView, MenuItem menuItem) {
                    identityText.setText(menuItem.getSubtitle());
                    userId = menuItem.getTag();
                    userIdType = menuItem.getTitle();
                }
            });
            menuItems.add(item);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "ForgetPwOneActivity");
    }
}
