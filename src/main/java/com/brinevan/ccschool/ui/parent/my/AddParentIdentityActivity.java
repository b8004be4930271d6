/*
 * Form for adding a parent identity: the user picks an identity type on SelectIdentityActivity,
 * enters an 11-character phone number, and submits through ParentRequester. The identity list
 * received in the intent is forwarded unchanged to the selector, which returns the chosen name
 * through onActivityResult. Back key, title back button and a successful add all finish with
 * RESULT_OK, so the caller can refresh whether or not anything was added.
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
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddParentIdentityActivity extends MyBasicActivty {
    @BindView(R.id.add_parent_lay)
    private View identityLayout;
    @BindView(R.id.tel_edit)
    private EditText phoneEdit;
    @BindView(R.id.add_parent_type)
    private TextView identityText;
    @BindView(R.id.submit_btn)
    private Button submitButton;

    private ParentRequester mobileLogic;
    private List<String> identityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_parent_identity);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "添加家长身份", false);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        // Unchecked cast of the serializable extra; without an "identityList" extra this is null,
        // and that null is what the selector receives.
        identityList = (List<String>) getIntent().getSerializableExtra("identityList");
        mobileLogic = createLogic(new ParentRequester(this));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: identity chosen, phone not empty, phone exactly 11
                // characters. The first failing check shows its message and stops. Only the length
                // is tested, so a value such as "1234567890a" passes.
                if (TextUtils.isEmpty(identityText.getText().toString())) {
                    showMessage("请选择家长身份");
                    return;
                }
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    showMessage("请输入手机号码");
                    return;
                }
                if (phoneEdit.getText().toString().length() != 11) {
                    showMessage("手机号码长度不正确");
                    return;
                }
                dismissDialog();
                // The reply comes back through onMessage as R.id.addIdentifyData.
                mobileLogic.addIdentifyData(identityText.getText().toString(), phoneEdit.getText().toString());
            }
        });
        identityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AddParentIdentityActivity.this, SelectIdentityActivity.class);
                i.putExtra("identityList", (Serializable) identityList);
                // Request code 10001 pairs with onActivityResult, which accepts only RESULT_OK for
                // that code.
                i.putExtra("from", 1);
                startActivityForResult(i, 10001);
            }
        });
    }


    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // On success the screen closes at once with RESULT_OK; otherwise it stays open with the
        // form as entered.
        if (msg.what == R.id.addIdentifyData) {
            if (handleResult(msg)) {
                showMessage("添加成功");
                finishWithResult();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 10001) {
            // A null data intent leaves the previous selection in place.
            if (data != null) {
                String identityName = data.getStringExtra("identityName");
                identityText.setText(identityName);
            }
        }
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Overridden so the back key also returns RESULT_OK instead of the default RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }
}
