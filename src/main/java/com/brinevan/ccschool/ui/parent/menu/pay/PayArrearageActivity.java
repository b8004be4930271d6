/*
 * Pays an outstanding amount: the screen shows the amount from the "money" extra, and the pay
 * button opens a bottom menu offering Alipay or WeChat Pay. Picking one stores payType and submits
 * an order; the suborder reply stores orderInfo and payUrl and starts the chosen payment through
 * startPay. Success, reported by the Alipay callback or a REFRESH_PAY_STATUS broadcast, triggers
 * an order status query, and a non-empty order date from it opens PaySuccessActivity. When that
 * screen returns RESULT_OK, this activity passes RESULT_OK on and finishes.
 */
package com.brinevan.ccschool.ui.parent.menu.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.WxInfo;
import com.brinevan.ccschool.logic.model.parent.pay.PayOrderInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.pay.PayHelper;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PayArrearageActivity extends MyBasicActivty {

    private ParentRequester payPresenter;

    @BindView(R.id.money_txt)
    private TextView moneyTxt;
    @BindView(R.id.pay_btn)
    private Button payBtn;

    /**
     * Amount from the launching intent, default 0; the screen shows its absolute value and the
     * order is submitted for its negation.
     */
    private double money;
    private PayOrderInfo orderInfo;
    private String payUrl;

    /**
     * 1 for Alipay and 2 for WeChat Pay, set by the menu item picked; startPay branches on it and
     * it is passed on to the success page.
     */
    private int payType;

    private List<MenuItem> menuItems = new ArrayList<>();

    /**
     * errCode 0 queries the order status, but only once orderInfo has been set by the suborder
     * reply; -1 and -2 show the failure and cancel messages. A broadcast without an errCode extra
     * reads as 0.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("REFRESH_PAY_STATUS")) {
                int errCode = intent.getIntExtra("errCode", 0);
                if (errCode == 0 && orderInfo != null) {
                    dismissDialog();
                    payPresenter.getOrderStatus(orderInfo.getOutOrderId());
                } else if (errCode == -1) {
                    showMessage("支付失败！");
                } else if (errCode == -2) {
                    showMessage("取消支付！");
                }
            }
        }
    };

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "缴费", false);
        payPresenter = createLogic(new ParentRequester(this));
        money = getIntent().getDoubleExtra("money", 0);
        // For a money extra of -120.5 the text reads -￥120.5; the prefix is a minus sign whatever
        // the sign of the extra.
        moneyTxt.setText(String.format("-￥%s", Math.abs(money)));
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayMenu();
            }
        });
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.suborder:
                // The created order supplies the out-order id used by later status queries and the
                // payUrl that startPay reads, so both are stored before startPay runs.
                if (handleResult(message)) {
                    orderInfo = (PayOrderInfo) ((InfoResult) message.obj).getData();
                    payUrl = orderInfo.getPayUrl();
                    startPay();
                }
                break;
            case R.id.getOrderStatus:
                if (handleResult(message)) {
                    // The status reply's data is an order date string; an empty or null one is
                    // treated as a failed payment.
                    String orderDate = (String) (((InfoResult) message.obj).getData());
                    if (!TextUtils.isEmpty(orderDate)) {
                        Intent intent = new Intent(this, PaySuccessActivity.class);
                        intent.putExtra("orderId", orderInfo.getOrderId());
                        intent.putExtra("orderId", orderInfo.getOrderId());
                        intent.putExtra("orderType", 4);
                        intent.putExtra("payType", payType);
                        intent.putExtra("payMoney", String.valueOf(Math.abs(money)));
                        intent.putExtra("orderDate", orderDate);
                        startActivityForResult(intent, 10026);
                    } else {
                        showMessage("支付失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    public void showPayMenu() {
        // menuItems is a field reused on every tap, so clearing it keeps the menu to the two
        // entries added below.
        menuItems.clear();
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        MenuItem aliPayMenu = new MenuItem();
        aliPayMenu.setSubtitle("支付宝支付");
        aliPayMenu.setListener(new MenuItemClickListener(bottomMenuFragment, aliPayMenu) {
            @Override
            public void onMenuItemClick(View v, MenuItem menuItem) {
                PayArrearageActivity.this.dismissDialog();
                payType = 1;
                // For money -120.5 the amount string sent is "120.5". payType is stored first so
                // that startPay and the success page can read it after the reply.
                payPresenter
                        .submitOrder(0, "0", payType,
                                String.valueOf(-money), 0, 0);
            }
        });
        MenuItem wxPayMenu = new MenuItem();
        wxPayMenu.setSubtitle("微信支付");
        wxPayMenu.setListener(new MenuItemClickListener(bottomMenuFragment, wxPayMenu) {
            @Override
            public void onMenuItemClick(View v, MenuItem menuItem) {
                PayArrearageActivity.this.dismissDialog();
                payType = 2;
                payPresenter
                        .submitOrder(0, "0", payType,
                                String.valueOf(-money), 0, 0);
            }
        });
        menuItems.add(aliPayMenu);
        menuItems.add(wxPayMenu);
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "PayFees");
    }

    public void startPay() {
        if (payType == 1) {
            // Alipay result 9000 leads to the status query, 4000 shows the failure message and
            // 6001 the cancel message; other codes show nothing.
            PayHelper.payWithAlipay(this, payUrl, resultStatus -> {
                if (resultStatus.equals("9000")) {
                    dismissDialog();
                    payPresenter.getOrderStatus(orderInfo.getOutOrderId());
                } else if (resultStatus.equals("4000")) {
                    showMessage("支付失败！");
                } else if (resultStatus.equals("6001")) {
                    showMessage("取消支付！");
                }
            });
        } else {
            // Any payType other than 1 reaches this branch; here payUrl holds a JSON object whose
            // fields are copied one to one into the WeChat PayReq.
            Gson gson = new GsonBuilder().create();
            WxInfo wxInfo = gson.fromJson(
                    payUrl, WxInfo.class);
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
        // Finishes only when the success page launched with request code 10026 returns RESULT_OK,
        // passing that result back to the screen that opened this one.
        if (resultCode == Activity.RESULT_OK && requestCode == 10026) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFRESH_PAY_STATUS");
        // Registered as not exported, so broadcasts from other apps do not reach it; it stays
        // registered until onDestroy unregisters it.
        registerReceiver(statusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        setContentView(R.layout.activity_pay_arrearage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(statusReceiver);
    }
}
