/*
 * Confirms a book order and takes it through payment. The selected books and their total arrive as
 * intent extras and the consignee is loaded; the user then picks pickup or mail, and Alipay or
 * WeChat. Submitting calls bookSubOrder, and its reply holds the payment payload that startPay
 * hands to Alipay or WeChat. A successful payment, reported by the Alipay callback or the
 * REFRESH_PAY_STATUS broadcast, leads to getOrderStatus, then updateOrderReceiveInfo, then
 * PaySuccessActivity. onMessage ties these steps together, and they share orderInfo, payType,
 * consigneeInfo and addressId.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.google.gson.GsonBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.WxInfo;
import com.brinevan.ccschool.logic.model.parent.pay.book.ConsigneeInfo;
import com.brinevan.ccschool.logic.model.parent.pay.book.PayBookListInfo;
import com.brinevan.ccschool.logic.model.parent.pay.hd.HdPayInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.pay.PaySuccessActivity;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.pay.PayHelper;

import java.util.ArrayList;
import java.util.List;

public class PayOrderActivity extends MyBasicActivty {
    @BindView(R.id.pick_up_lay)
    private View pickUpLay;
    @BindView(R.id.checkbox)
    private CheckBox pickUpCheckBox;

    @BindView(R.id.mail_lay)
    private View mailLay;
    @BindView(R.id.checkbox_mail)
    private CheckBox mailCheckBox;

    @BindView(R.id.mail_address_btn)
    private Button mailAddressBtn;

    @BindView(R.id.yf_lay)
    private View freightLay;

    @BindView(R.id.alipay_lay)
    private View alipayLay;

    @BindView(R.id.checkbox_zf)
    private CheckBox alipayCheckBox;

    @BindView(R.id.wechat_lay)
    private View wechatLay;

    @BindView(R.id.checkbox_wx)
    private CheckBox wechatCheckBox;

    @BindView(R.id.book_lay)
    private LinearLayout bookLay;

    @BindView(R.id.submit_btn)
    private Button submitBtn;

    @BindView(R.id.freight_txt)
    private TextView freightTxt;

    @BindView(R.id.total_money_txt)
    private TextView totalMoneyTxt;

    @BindView(R.id.address_txt)
    private TextView addressTxt;

    @BindView(R.id.change_txt)
    private TextView changeTxt;

    @BindView(R.id.address_lay)
    private View addressLay;

    @BindView(R.id.yf_detail_txt)
    private TextView freightDetailTxt;


    private ParentRequester presenter;

    /**
     * Payment channel sent to bookSubOrder: 1 when the Alipay row is chosen and 2 for WeChat.
     * startPay treats any value other than 1 as WeChat.
     */
    private int payType = 1;

    /**
     * One entry per copy of each selected book, cleared and rebuilt on every submit.
     */
    private List<String> selectedIds = new ArrayList<>();

    /**
     * selectedIds joined with commas and no spaces, in the form sent to bookSubOrder.
     */
    private String orderIds;

    /**
     * Book total from the intent extra; postage is never folded into it, only added for display
     * and sent as its own argument.
     */
    private double totalMoney;

    private List<PayBookListInfo> selectedBooks = new ArrayList<>();

    /**
     * Filled from the bookSubOrder reply; its out order ID drives the status query, and its local
     * order ID drives the address update and the success screen.
     */
    private HdPayInfo orderInfo = new HdPayInfo();

    /**
     * Payment payload from the order reply: handed to PayHelper.payWithAlipay as is, or for WeChat
     * parsed as JSON into WxInfo.
     */
    private String payUrl;

    /**
     * Starts as an empty instance so the click handlers can call its getters before
     * getParentReceiveInfo answers; each successful reply replaces it.
     */
    private ConsigneeInfo consigneeInfo = new ConsigneeInfo();

    //接收人信息ID
    private String addressId;

    /**
     * Set from the getOrderStatus reply; a non-empty value counts as paid and is passed on to the
     * success screen.
     */
    private String orderDate;


    /**
     * Rebuilds one row per selected book in bookLay; a null or empty list leaves the layout empty.
     * Each row shows name ×count, and price times count printed through %s, e.g. 12.5 and 2 show
     * 25.0元.
     */
    private void renderBookList() {
        bookLay.removeAllViews();
        if (selectedBooks != null && selectedBooks.size() > 0) {
            for (PayBookListInfo item : selectedBooks) {
                View viewItem = LayoutInflater.from(this).inflate(R.layout.activity_pay_order_item, null);
                TextView bookNameTxt = viewItem.findViewById(R.id.book_name_txt);
                TextView bookPriceTxt = viewItem.findViewById(R.id.book_price_txt);
                bookNameTxt.setText(String.format("%s  ×%d", item.getName(), item.getNum()));
                bookPriceTxt.setText(String.format("%s元", item.getPrice() * item.getNum()));
                bookLay.addView(viewItem);
            }
        }
    }


    /**
     * Shows the loaded consignee and stores its ID as addressId; with no address, only the
     * add-address button is visible. Postage texts are set either way, so they are in place when
     * mail is chosen.
     */
    private void showConsignee() {
        if (consigneeInfo != null) {
            addressId = consigneeInfo.getID();
            if (TextUtils.isEmpty(consigneeInfo.getAddress())) {
                addressLay.setVisibility(View.GONE);
                mailAddressBtn.setVisibility(View.VISIBLE);
            } else {
                addressLay.setVisibility(View.VISIBLE);
                mailAddressBtn.setVisibility(View.GONE);
                addressTxt.setText(String.format("%s\n%s %s", consigneeInfo.getAddress(), consigneeInfo.getReceiveName(), consigneeInfo.getMobile()));
            }
            freightDetailTxt.setText(consigneeInfo.getPostageDesc());
            freightTxt.setText(consigneeInfo.getShortPostageDesc());
        }
    }


    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "确认订单", false);
        setLeftClickListener(view -> finish());
        // The presenter must exist before getParentReceiveInfo and the click handlers run; its
        // replies arrive in onMessage by request id.
        presenter = createLogic(new ParentRequester(this));
        selectedBooks = getIntent().getParcelableArrayListExtra("selectBookListInfos");
        totalMoney = getIntent().getDoubleExtra("totalMoney", 0.0);
        dismissDialog();
        // Loads the consignee; the reply is handled under getParentReceiveInfo in onMessage.
        presenter.getParentReceiveInfo();
        changeTxt.setOnClickListener(v -> {
            // from=1 opens the address screen in edit mode, prefilled from consigneeInfo; request
            // code 10001 brings the saved address ID back to onActivityResult.
            Intent intent = new Intent(this, PayOrderAddressActivity.class);
            intent.putExtra("from", 1);
            intent.putExtra("consigneeInfo", consigneeInfo);
            startActivityForResult(intent, 10001);
        });
        renderBookList();
        totalMoneyTxt.setText(String.format("%s元", AppUtils.formatDecimal(totalMoney)));
        // Pickup hides the address and postage rows and shows the book total alone.
        pickUpLay.setOnClickListener(v -> {
            pickUpCheckBox.setChecked(true);
            mailCheckBox.setChecked(false);
            addressLay.setVisibility(View.GONE);
            mailAddressBtn.setVisibility(View.GONE);
            freightLay.setVisibility(View.GONE);
            totalMoneyTxt.setText(String.format("%s元", AppUtils.formatDecimal(totalMoney)));
        });
        mailLay.setOnClickListener(v -> {
            pickUpCheckBox.setChecked(false);
            mailCheckBox.setChecked(true);
            if (TextUtils.isEmpty(consigneeInfo.getAddress())) {
                addressLay.setVisibility(View.GONE);
                mailAddressBtn.setVisibility(View.VISIBLE);
            } else {
                addressLay.setVisibility(View.VISIBLE);
                mailAddressBtn.setVisibility(View.GONE);
            }
            freightLay.setVisibility(View.VISIBLE);
            // Mail adds postage to the shown total only, e.g. 30 plus 8 postage shows the
            // formatted 38; totalMoney itself is unchanged.
            totalMoneyTxt.setText(String.format("%s元", AppUtils.formatDecimal(totalMoney + consigneeInfo.getPostage())));
        });
        mailAddressBtn.setOnClickListener(view -> {
            // from=0 opens the address screen for a new address, prefilled from the logged-in
            // user.
            Intent intent = new Intent(this, PayOrderAddressActivity.class);
            intent.putExtra("from", 0);
            startActivityForResult(intent, 10001);
        });
        alipayLay.setOnClickListener(view -> {
            alipayCheckBox.setChecked(true);
            wechatCheckBox.setChecked(false);
            payType = 1;
        });
        wechatLay.setOnClickListener(view -> {
            alipayCheckBox.setChecked(false);
            wechatCheckBox.setChecked(true);
            payType = 2;
        });
        submitBtn.setOnClickListener(view -> {
            // Mail without an address is refused before any request is made.
            if (mailCheckBox.isChecked() && TextUtils.isEmpty(consigneeInfo.getAddress())) {
                showMessage("请添加邮寄地址");
                return;
            }
            selectedIds.clear();
            // Each copy adds one ID, e.g. book A with num 2 and book B with num 1 give the list A,
            // A, B.
            for (PayBookListInfo item : selectedBooks) {
                for (int i = 0; i < item.getNum(); i++) {
                    selectedIds.add(item.getID());
                }
            }
            // List.toString gives "[A, A, B]"; stripping the brackets and spaces leaves "A,A,B".
            orderIds = selectedIds.toString().replace("[", "").replace("]", "").replace(" ", "").trim();
            dismissDialog();
            // Pickup sends postage 0 and delivery flag 0; mail sends the consignee's postage and
            // flag 1. totalMoney goes unchanged in both cases.
            presenter.bookSubOrder(payType, orderIds, totalMoney, pickUpCheckBox.isChecked() ? 0 : consigneeInfo.getPostage(), pickUpCheckBox.isChecked() ? 0 : 1);
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.bookSubOrder:
                if (handleResult(msg)) {
                    // Stores the order and its payload, then starts the chosen payment; a failed
                    // result stops the chain here.
                    orderInfo = (HdPayInfo) ((InfoResult) msg.obj).getData();
                    payUrl = orderInfo.getSdkUrl();
                    startPay();
                }
                break;
            case R.id.getParentReceiveInfo:
                if (handleResult(msg)) {
                    // A fresh consignee also refreshes addressId through showConsignee.
                    consigneeInfo = (ConsigneeInfo) ((InfoResult) msg.obj).getData();
                    showConsignee();
                }
                break;
            case R.id.getOrderStatus:
                if (handleResult(msg)) {
                    orderDate = (String) ((InfoResult) msg.obj).getData();
                    // An empty date is treated as unpaid: the user sees 支付失败 and no address update
                    // is sent.
                    if (!TextUtils.isEmpty(orderDate)) {
                        dismissDialog();
                        // Pickup orders send an empty address ID; mail orders send addressId.
                        presenter.updateOrderReceiveInfo(orderInfo.getLocalOrderID(), pickUpCheckBox.isChecked() ? "" : addressId);
                    } else {
                        showMessage("支付失败");
                    }
                }
                break;
            case R.id.updateOrderReceiveInfo:
                // Success is reached only through this chain: bookSubOrder, then payment, then
                // getOrderStatus, then updateOrderReceiveInfo.
                // The payment is already confirmed, so a failed address update is told and the
                // success screen still opens.
                handleResult(msg);
                Intent intent = new Intent(PayOrderActivity.this, PaySuccessActivity.class);
                intent.putExtra("orderId", orderInfo.getLocalOrderID());
                intent.putExtra("orderType", 3);
                intent.putExtra("payType", payType);
                // payMoney is String.valueOf(totalMoney), e.g. 38.5 becomes "38.5"; request code
                // 10027 routes the success screen's RESULT_OK back to onActivityResult.
                intent.putExtra("payMoney", String.valueOf(totalMoney));
                intent.putExtra("orderDate", orderDate);
                startActivityForResult(intent, 10027);
                break;
            default:
                break;
        }
    }

    /**
     * 开始支付
     */
    public void startPay() {
        // payType 1 goes to Alipay with a result callback; any other value goes to WeChat, whose
        // outcome arrives later through payStatusReceiver.
        if (payType == 1) {
            PayHelper.payWithAlipay(this, payUrl, payResult -> {
                // Alipay code 9000 means paid, so the order status is queried by out order ID.
                // 4000 and 6001 show the failure and cancel messages, and any other code is
                // ignored.
                if (payResult.equals("9000")) {
                    dismissDialog();
                    presenter.getOrderStatus(orderInfo.getOutOrderID());
                } else if (payResult.equals("4000")) {
                    showMessage("支付失败！");
                } else if (payResult.equals("6001")) {
                    showMessage("取消支付！");
                }
            });
        } else {
            GsonBuilder gson = new GsonBuilder();
            // payUrl must be JSON matching WxInfo; each field is then copied into the WeChat
            // PayReq.
            WxInfo wxInfo = gson.create().fromJson(payUrl, WxInfo.class);

            PayReq request = new PayReq();
            request.appId = wxInfo.getAppid();
            request.partnerId = wxInfo.getPartnerid();
            request.prepayId = wxInfo.getPrepayid();
            request.packageValue = wxInfo.getPackageName();
            request.nonceStr = wxInfo.getNoncestr();
            request.timeStamp = wxInfo.getTimestamp();
            request.sign = wxInfo.getSign();
            PayHelper.payWithWechat(this, request);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled address screen or success screen changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    // Takes the saved address ID and reloads the consignee so the shown address
                    // and postage reflect the save. The reload then sets addressId again from the
                    // consignee's own ID in showConsignee.
                    addressId = data.getStringExtra("addressId");
                    addressLay.setVisibility(View.VISIBLE);
                    mailAddressBtn.setVisibility(View.GONE);
                    presenter.getParentReceiveInfo();
                    break;
                case 10027:
                    // Passes success up to the caller; PayUpdateBookActivity finishes as well when
                    // it gets RESULT_OK for 10027.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * WeChat payment outcomes arrive here as REFRESH_PAY_STATUS broadcasts.
     */
    private BroadcastReceiver payStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("REFRESH_PAY_STATUS")) {
                // errCode 0 queries the order status, -1 shows failure and -2 shows cancel; a
                // missing extra reads as 0 and takes the query path.
                int errorCode = intent.getIntExtra("errCode", 0);
                if (errorCode == 0) {   // 查询订单状态
                    dismissDialog();
                    presenter.getOrderStatus(orderInfo.getOutOrderID());
                } else if (errorCode == -1) {
                    showMessage("支付失败！");
                } else if (errorCode == -2) {
                    showMessage("取消支付！");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 支付监听广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFRESH_PAY_STATUS");
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
        // long as the activity.
        registerReceiver(payStatusReceiver, intentFilter);
        setContentView(R.layout.activity_pay_order);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payStatusReceiver);
    }
}
