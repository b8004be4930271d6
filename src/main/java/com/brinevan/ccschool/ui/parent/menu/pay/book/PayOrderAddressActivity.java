/*
 * Edits or creates the consignee used for mailed book orders. The from extra picks the prefill: 0
 * takes name, phone and gender from the logged-in user, and any other value takes them, along with
 * the address, from a passed ConsigneeInfo. Save checks that contact, phone and address are filled
 * and calls updateAddress. On success it returns the new address ID as RESULT_OK to the opener,
 * which PayOrderActivity reads under request code 10001.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.book;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.parent.pay.book.ConsigneeInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

public class PayOrderAddressActivity extends MyBasicActivty {
    @BindView(R.id.user_name_edit)
    private EditText userNameEdit;

    @BindView(R.id.checkbox_man)
    private CheckBox manCheckBox;

    @BindView(R.id.checkbox_woman)
    private CheckBox womanCheckBox;

    @BindView(R.id.address_edit)
    private EditText addressEdit;

    @BindView(R.id.tel_edit)
    private EditText telEdit;

    private UserInfo userInfo;

    /**
     * 0 for a new address, any other value for editing the passed consignee; read once in
     * onInitView.
     */
    private int fromType;

    private ParentRequester presenter;

    private ConsigneeInfo consigneeInfo;




    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "收货地址", false);
        setLeftClickListener(view -> finish());
        fromType = getIntent().getIntExtra("from",0);
        if(fromType == 0){
            userInfo = MyDroid.getInstance().getUserInfo();
            // Default contact text is userName, then 的, then userIdentity.
            userNameEdit.setText(String.format("%s的%s", userInfo.getUserName(), userInfo.getUserIdentity()));
            telEdit.setText(userInfo.getUserMobile());
            // Gender 0 checks the man box; any other value checks the woman box.
            if (userInfo.getParentGender() == 0) {
                manCheckBox.setChecked(true);
                womanCheckBox.setChecked(false);
            } else {
                manCheckBox.setChecked(false);
                womanCheckBox.setChecked(true);
            }
        }else{
            // Edit mode expects consigneeInfo in the intent; it also prefills the address, which
            // the new-address path does not fill.
            consigneeInfo = getIntent().getParcelableExtra("consigneeInfo");
            userNameEdit.setText(consigneeInfo.getReceiveName());
            telEdit.setText(consigneeInfo.getMobile());
            addressEdit.setText(consigneeInfo.getAddress());
            if (consigneeInfo.getGender() == 0) {
                manCheckBox.setChecked(true);
                womanCheckBox.setChecked(false);
            } else {
                manCheckBox.setChecked(false);
                womanCheckBox.setChecked(true);
            }
        }
        presenter = createLogic(new ParentRequester(this));
        // Moves each cursor to the end of its prefilled text.
        userNameEdit.setSelection(userNameEdit.getText().length());
        telEdit.setSelection(telEdit.getText().length());
        addressEdit.setSelection(addressEdit.getText().length());
    }



    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        if (msg.what == R.id.updateAddress) {
            if (handleResult(msg)) {
                // The updateAddress reply's data is the saved address ID, passed back as the
                // addressId extra.
                String addressId  =(String) ((InfoResult)msg.obj).getData();
                showMessage("收货地址保存成功！");
                Intent intent = new Intent();
                intent.putExtra("addressId",addressId);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({R.id.checkbox_man, R.id.checkbox_woman, R.id.save_btn, R.id.clear_tel_img,
              R.id.clear_address_img, R.id.clear_user_img})
    public void onClick(View view) {
        switch (view.getId()) {
            // The two boxes act as one choice: clicking either checks it and unchecks the other,
            // so clicking a checked box keeps it checked.
            case R.id.checkbox_man:
                manCheckBox.setChecked(true);
                womanCheckBox.setChecked(false);
                break;
            case R.id.checkbox_woman:
                manCheckBox.setChecked(false);
                womanCheckBox.setChecked(true);
                break;
            case R.id.clear_user_img:
                userNameEdit.setText("");
                break;
            case R.id.clear_tel_img:
                telEdit.setText("");
                break;
            case R.id.clear_address_img:
                addressEdit.setText("");
                break;
            case R.id.save_btn:
                // Fields are checked in the order contact, phone, address; the first empty one
                // shows its message and nothing is sent. Text is not trimmed, so spaces alone
                // count as filled.
                if (TextUtils.isEmpty(userNameEdit.getText().toString())) {
                    showMessage("请填写联系人");
                    return;
                }
                if (TextUtils.isEmpty(telEdit.getText().toString())) {
                    showMessage("请填写手机号码");
                    return;
                }
                if (TextUtils.isEmpty(addressEdit.getText().toString())) {
                    showMessage("请填写地址");
                    return;
                }
                dismissDialog();
                // Gender is sent as "0" for man and "1" otherwise; the arguments go as address,
                // phone, gender, contact.
                presenter.updateAddress(addressEdit.getText().toString(), telEdit.getText().toString(), manCheckBox.isChecked() ? "0" : "1", userNameEdit.getText().toString());
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order_address);
    }
}
