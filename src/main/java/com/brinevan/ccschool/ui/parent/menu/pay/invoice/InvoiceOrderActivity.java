/*
 * Collects the details for a new electronic invoice covering the orders passed in the intent and
 * submits them in two taps. onInitView reads the order count, total and id string, initData wires
 * the form with the personal type preselected, and getTaxTitle prefills the contact fields and the
 * saved company titles. The first submit tap validates the form and shows BottomInvoiceFragment;
 * the second tap sends newInvoice. On success InvoiceSuccessActivity is started for a result, and
 * its RESULT_OK closes this screen with RESULT_OK.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.KeyboardHeightObserver;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.parent.pay.invoice.InvoiceDetailInfo;
import com.brinevan.ccschool.logic.model.parent.pay.invoice.InvoiceTitleInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class InvoiceOrderActivity extends MyBasicActivty {
    @BindView(R.id.company_img)
    private ImageView companyImg;
    @BindView(R.id.person_img)
    private ImageView personImg;
    @BindView(R.id.company_lay)
    private View companyLay;
    @BindView(R.id.person_lay)
    private View personLay;
    @BindView(R.id.order_detail_txt)
    private TextView orderDetailTxt;
    @BindView(R.id.invoice_title_edit)
    private EditText invoiceTitleEdit;
    @BindView(R.id.invoice_num_edit)
    private EditText invoiceNumEdit;
    @BindView(R.id.select_invoice_title_txt)
    private TextView selectInvoiceTitleTxt;
    @BindView(R.id.switch_btn)
    private SwitchButton switchBtn;
    @BindView(R.id.remark_txt)
    private EditText remarkEdit;
    @BindView(R.id.contacts_edit)
    private EditText contactsEdit;
    @BindView(R.id.tel_edit)
    private EditText telEdit;
    @BindView(R.id.email_edit)
    private EditText emailEdit;
    @BindView(R.id.submit_btn)
    private Button submitBtn;
    @BindView(R.id.scrollView)
    private ScrollView scrollView;
    /**
     * orderNum is used only in the summary text. orderMoney appears there too and is also sent
     * with the request, and orderIds is forwarded to newInvoice as received.
     */
    private int orderNum;
    private String orderMoney;
    private String orderIds;
    private int invoiceType;//0-个人，1-单位
    private int submitState = 0;//0-初始提交，1-确认提交
    private InvoiceDetailInfo invoiceDetail;
    private ParentRequester presenter;
    @BindView(R.id.stu_name_txt)
    private TextView stuNameTxt;
    /**
     * Saved company titles. The getTaxTitle reply replaces this list, and it is read when
     * switching to the company type and handed to SelectInvoiceTitleActivity.
     */
    private List<InvoiceTitleInfo> titles = new ArrayList<>();

    /**
     * Closes the soft keyboard before the submit logic runs. Both the focus and its window token
     * are checked, because either can be null.
     */
    private void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im.isActive() && null != getCurrentFocus()) {
            if (null != getCurrentFocus().getWindowToken()) {
                im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Must run after onInitView has read the intent extras, because the summary text is formatted
     * from orderMoney and orderNum.
     */
    private void initData() {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        companyImg.setBackgroundResource(R.drawable.check_nomal);
        // The screen opens on the personal type to match invoiceType's initial value of 0: the
        // person check is drawn pressed and only the personal section is visible.
        personImg.setBackgroundResource(R.drawable.check_press);
        companyLay.setVisibility(View.GONE);
        personLay.setVisibility(View.VISIBLE);
        stuNameTxt.setText(userInfo.getUserName());
        // The string resource is filled with orderMoney and then orderNum and rendered as HTML.
        // For example, "120.00" and 3 go into its first and second placeholders in that order.
        orderDetailTxt.setText(Html.fromHtml(String.format(getString(R.string.invoice_order_desc_txt), orderMoney, orderNum)));
        companyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when switching away from the personal type, so another tap on the
                // company check does not overwrite what the user typed.
                if (invoiceType == 0) {
                    companyImg.setBackgroundResource(R.drawable.check_press);
                    personImg.setBackgroundResource(R.drawable.check_nomal);
                    companyLay.setVisibility(View.VISIBLE);
                    personLay.setVisibility(View.GONE);
                    invoiceType = 1;
                    // Prefills from the first title whose isDefault is 1 and sets the switch to 1.
                    // With no such title, the fields and the switch keep their current values.
                    if (titles != null && titles.size() > 0) {
                        for (InvoiceTitleInfo title : titles) {
                            if (title.getIsDefault() == 1) {
                                invoiceTitleEdit.setText(title.getTaxName());
                                invoiceNumEdit.setText(title.getTaxNum());
                                switchBtn.setCurrentStatus(1);
                                break;
                            }
                        }
                    }
                }
            }
        });
        personImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invoiceType == 1) {
                    companyImg.setBackgroundResource(R.drawable.check_nomal);
                    personImg.setBackgroundResource(R.drawable.check_press);
                    companyLay.setVisibility(View.GONE);
                    personLay.setVisibility(View.VISIBLE);
                    invoiceType = 0;
                }
            }
        });
        selectInvoiceTitleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent selectIntent = new Intent(InvoiceOrderActivity.this, SelectInvoiceTitleActivity.class);
                // The cast needs titles to be an ArrayList, which the initial value is; a list
                // from getTitles must be one too. Request code 10000 is matched in
                // onActivityResult.
                selectIntent.putParcelableArrayListExtra("titleInfos", (ArrayList<? extends Parcelable>) titles);
                InvoiceOrderActivity.this.startActivityForResult(selectIntent, 10000);
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The first tap only validates and asks for confirmation; the request is sent only
                // by a tap made while submitState is 1.
                if (submitState == 0) {
                    //1、申请发票信息验证
                    //1.1单位验证
                    if (invoiceType == 1) {
                        // Title and tax number are required only for the company type. Every check
                        // returns at the first failure with a single message and leaves
                        // submitState at 0.
                        if (TextUtils.isEmpty(invoiceTitleEdit.getText().toString())) {
                            showMessage("发票抬头不能为空！");
                            return;
                        }
                        if (TextUtils.isEmpty(invoiceNumEdit.getText().toString())) {
                            showMessage("税号不能为空！");
                            return;
                        }
                    }
                    //2、联系人信息验证
                    if (TextUtils.isEmpty(contactsEdit.getText().toString())) {
                        showMessage("联系人不能为空！");
                        return;
                    }
                    if (TextUtils.isEmpty(telEdit.getText().toString())) {
                        showMessage("电话不能为空！");
                        return;
                    }
                    if (TextUtils.isEmpty(emailEdit.getText().toString())) {
                        showMessage("电子邮箱不能为空！");
                        return;
                    }
                    if (!AppUtils.isValidEmail(emailEdit.getText().toString())) {
                        showMessage("电子邮箱格式不正确！");
                        return;
                    }
                    // Passing validation switches the button to the confirmation state. It then
                    // opens the popup with the invoice title: for the personal type this is the
                    // user name shown in stuNameTxt, the same value newInvoice later receives.
                    submitBtn.setText("确认提交");
                    submitState = 1;
                    //弹出一个提示的气泡
                    BottomInvoiceFragment popup = new BottomInvoiceFragment(InvoiceOrderActivity.this, invoiceType == 1 ? invoiceTitleEdit.getText().toString() : stuNameTxt.getText().toString(), emailEdit.getText().toString());
                    popup.setPopupGravity(Gravity.TOP);
                    // The popup cannot be dismissed by an outside tap or the back key, but outside
                    // touches pass through to the screen, so the submit button below it can take
                    // the confirming tap.
                    popup.setOutSideDismiss(false);
                    popup.setOutSideTouchable(true);
                    popup.setBackPressEnable(false);
                    popup.setAlignBackground(true);
                    popup.setAlignBackgroundGravity(80);
                    popup.setShowAnimation(AnimationUtils.loadAnimation(InvoiceOrderActivity.this, R.anim.menu_appear));
                    popup.setDismissAnimation(AnimationUtils.loadAnimation(InvoiceOrderActivity.this, R.anim.menu_disappear));
                    popup.showPopupWindow(submitBtn);
                    // Any dismissal, including the popup's own close area, resets the button to
                    // its first-tap state, so the user has to confirm again.
                    popup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            submitBtn.setText("提交");
                            submitState = 0;
                        }
                    });
                    AppUtils.getScreenHeight(InvoiceOrderActivity.this);
                } else if (submitState == 1) {
                    dismissDialog();
                    // Stays disabled until the newInvoice reply arrives, which blocks duplicate
                    // submissions; it is re-enabled only if that reply is a failure.
                    submitBtn.setEnabled(false);
                    // The personal type sends the user name as the title and an empty tax number;
                    // the switch status is sent unchanged.
                    presenter.newInvoice(orderIds, contactsEdit.getText().toString(), telEdit.getText().toString(), emailEdit.getText().toString(), remarkEdit.getText().toString(), invoiceType == 1 ? invoiceTitleEdit.getText().toString() : stuNameTxt.getText().toString(), invoiceType == 1 ? invoiceNumEdit.getText().toString() : "", orderMoney, invoiceType, switchBtn.getCurrentStatus());
                }
            }
        });
        // Hides the submit button while the soft keyboard is open, so a submit tap can happen only
        // with the keyboard closed.
        KeyboardHeightObserver.attach(getWindow().getDecorView(), new KeyboardHeightObserver.KeyboardHeightListener() {
            @Override
            public void onKeyboardClosed(final int keyboardHeight) {
                submitBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardOpened(final int keyboardHeight) {
                submitBtn.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "填写发票信息", false);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        presenter = createLogic(new ParentRequester(this));
        // A missing orderNum reads as 0, and missing string extras read as null.
        orderNum = getIntent().getIntExtra("orderNum", 0);
        orderMoney = getIntent().getStringExtra("orderMoney");
        orderIds = getIntent().getStringExtra("strOrderIds");
        initData();
        dismissDialog();
        // The titles and the contact prefill arrive later in onMessage. A user who switches to the
        // company type before then gets no default title.
        presenter.getTaxTitle();
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getTaxTitle:
                if (handleResult(message)) {
                    InfoResult result = (InfoResult) message.obj;
                    // A null detail leaves the fields and titles untouched; a null or empty
                    // contact value is written as an empty string.
                    invoiceDetail = (InvoiceDetailInfo) result.getData();
                    if (invoiceDetail != null) {
                        titles = invoiceDetail.getTitles();
                        contactsEdit.setText(TextUtils.isEmpty(invoiceDetail.getRecName()) ? "" : invoiceDetail.getRecName());
                        telEdit.setText(TextUtils.isEmpty(invoiceDetail.getRecTel()) ? "" : invoiceDetail.getRecTel());
                        emailEdit.setText(TextUtils.isEmpty(invoiceDetail.getRecMail()) ? "" : invoiceDetail.getRecMail());
                    }
                }
                break;
            case R.id.newInvoice:
                // Success opens the success screen with request 10027 instead of finishing here;
                // this screen finishes only when that screen reports RESULT_OK.
                if (handleResult(message)) {
                    Intent successIntent = new Intent(InvoiceOrderActivity.this, InvoiceSuccessActivity.class);
                    InvoiceOrderActivity.this.startActivityForResult(successIntent, 10027);
                } else {
                    submitBtn.setEnabled(true);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10000:
                    if (data != null) {
                        // A picked title overwrites the title and tax-number fields but does not
                        // change invoiceType, the check images or the switch.
                        InvoiceTitleInfo title = data.getParcelableExtra("titleInfo");
                        invoiceTitleEdit.setText(title.getTaxName());
                        invoiceNumEdit.setText(title.getTaxNum());
                    }
                    break;
                // The success screen returns RESULT_OK from its back paths and after the history
                // screen closes, so this screen closes too and passes RESULT_OK on to its own
                // caller.
                case 10027:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_order);
    }
}
