/*
 * Lets a parent pay holiday-class fees online through Alipay or WeChat. Setup in initView requests
 * the charge details, and onResponse shows them. Editing the week count recomputes the amount
 * locally in refreshFee. The pay button opens a menu whose items set payType and submit an order.
 * The order response stores payOrder and payUrl and calls startPay. A success result, from the
 * Alipay callback or the REFRESH_PAY_STATUS broadcast, queries the order status and then opens
 * PaySuccessActivity, so payOrder must be set before either result arrives.
 */
package com.brinevan.ccschool.ui.parent.menu.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.library_pay.PayHelper;
import android.library_pay.PayResultListener;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.logic.model.parent.PayFeesDetailInfo;
import com.brinevan.ccschool.logic.model.parent.pay.PayOrderInfo;
import com.brinevan.ccschool.logic.model.parent.WxInfo;
import com.brinevan.ccschool.ui.util.DensityUtil2;
import com.brinevan.ccschool.ui.view.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.MenuItem;
import com.brinevan.ccschool.ui.view.MenuItemClickListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class PayFeesholidayOnlineActivity extends BasicActivity {
    @BindView(id = R.id.week_num_edit)
    private EditText weekNumEdit;
    @BindView(id = R.id.pay_btn)
    private Button payBtn;
    @BindView(id = R.id.z_k_lv)
    private TextView discountText;
    /**
     * 历史欠款。
     */
    @BindView(id = R.id.history_money)
    private TextView historyMoneyText;
    /**
     * 单周课费。
     */
    @BindView(id = R.id.k_c_money)
    private TextView weekFeeText;
    /**
     * 缴费详情。
     */
    @BindView(id = R.id.pay_detail)
    private TextView payDetailText;
    /**
     * 缴费金额。
     */
    @BindView(id = R.id.money_txt)
    private TextView moneyText;

    private List<MenuItem> menuItems = new ArrayList<>();
    private ParentRequester payLogic;
    private PayFeesDetailInfo feesDetail;
    /**
     * Selects the payment route in startPay: 0 means Alipay and any other value means WeChat. Each
     * menu item sets it before submitting the order.
     */
    private int payType;
    /**
     * Holds the server's payment payload: an order string for Alipay, or JSON that startPay parses
     * into WxInfo for WeChat.
     */
    private String payUrl;
    /**
     * Kept from the suborder response; its out-order id drives the status query and its order id
     * is passed to the success screen.
     */
    private PayOrderInfo payOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("REFRESH_PAY_STATUS");
        itFilter.addAction("CLOASE_ACTIVITY");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(payStatusReceiver, itFilter);
        setContentView(R.layout.activity_pay_fees_holiday_online);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleBar(true, "假期班缴费", false);
        payLogic = registerLogic(new ParentRequester(this));
        showLoading();
        payLogic.getStuChargeInfo(1, 12);
        weekNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input longer than three digits is replaced with "999". That setText fires this
                // watcher again with a three-character value, so the count is capped at 999 and
                // the fee is computed for it.
                if (s.toString().length() > 3) {
                    weekNumEdit.setText("999");
                    return;
                }

                // A lone "0" is cleared, and the clear re-enters the watcher with empty text,
                // which shows a fee of 0. A value such as "05" is not cleared, and parseInt reads
                // it as 5.
                if (s.toString().length() == 1 && s.toString().equals("0")) {
                    s.clear();
                } else if (feesDetail != null) {
                    if (TextUtils.isEmpty(s)) {
                        refreshFee(0);
                    } else {
                        if (Integer.parseInt(s.toString()) >= feesDetail.getGiveWeekParm()) {
                            //假日班不做限制。
                            refreshFee(Integer.parseInt(s.toString()));
                        } else {
                            refreshFee(Integer.parseInt(s.toString()));
                        }
                    }
                }
            }
        });

        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayMenu();
            }
        });
    }

    /**
     * Computes weeks × week fee × discount rate plus the absolute value of the arrearage, rounded
     * half-up to 2 places. A positive arrearage is zeroed first, so only a negative one adds to
     * the total. Example: fee "100", rate "0.9", arrearage "-50", 3 weeks gives 270 + 50 = 320,
     * shown as "320.0" because doubleValue drops the trailing zero. Requires feesDetail with
     * numeric strings, or parseDouble throws.
     */
    public void refreshFee(int zhouNum) {
        Double weekMoney = Double.parseDouble(feesDetail.getWeekFee());
        Double history = Double.parseDouble(feesDetail.getBeforeArrearage());
        if (Double.parseDouble(feesDetail.getBeforeArrearage()) > 0) {
            history = 0.00;
        }

        Double lvVal = Double.parseDouble(feesDetail.getDiscountRate());

        Double result = BigDecimal.valueOf(((zhouNum) * weekMoney * lvVal) + Math.abs(history)).setScale(2, RoundingMode.HALF_UP).doubleValue();

        // The title shows the signed arrearage, while the formula line shows its absolute value
        // next to the rounded result.
        String title = String.format("本次缴费课次%d次，欠费%s元", zhouNum, history);
        String msg = String.format("当前应缴资费：%s*%s+%s = %s", weekMoney, zhouNum, Math.abs(history), result);
        String payDetail = String.format("缴费学生：%s\n%s\n%s", DensityUtil2.getStudentName(), title, msg);
        payDetailText.setText(payDetail);
        moneyText.setText(result + "");
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // Each case is keyed by the request id of the call that produced the message, and only
            // proceeds when checkResponse accepts it.
            case R.id.getStuChargeInfo: {
                if (checkResponse(msg)) {
                    feesDetail = (PayFeesDetailInfo) (((InfoResult) msg.obj).getData());
                    fillFeesDetail(feesDetail);
                }
            }
            break;
            case R.id.suborder: {
                if (checkResponse(msg)) {
                    // startPay reads payType, which the chosen menu item set just before calling
                    // subOrder.
                    payOrder = (PayOrderInfo) (((InfoResult) msg.obj).getData());
                    payUrl = payOrder.getPayUrl();
                    startPay();
                }
            }
            break;
            case R.id.getOrderStatus: {
                if (checkResponse(msg)) {
                    // The Boolean is unboxed directly, so a null payload would throw.
                    Boolean isSuccess = (Boolean) (((InfoResult) msg.obj).getData());
                    if (isSuccess) {
                        Intent intent = new Intent(this, PaySuccessActivity.class);
                        // payOrder comes from the earlier suborder response of this same activity
                        // instance.
                        intent.putExtra("orderId", payOrder.getOrderId());
                        startActivity(intent);
                    } else {
                        showToast("支付失败");
                    }
                }
            }
            break;
        }
    }

    public void startPay() {
        // The Alipay result arrives in the listener. WeChat's result arrives later as a
        // REFRESH_PAY_STATUS broadcast handled by payStatusReceiver.
        if (payType == 0) {
            PayHelper.payWithAlipay(this, payUrl, new PayResultListener() {
                @Override
                public void onResult(String result) {
                    // Only "9000" leads to an order-status query, and "4000" and "6001" only show
                    // a toast. Any other code is ignored.
                    if (result.equals("9000")) {
                        showLoading();
                        payLogic.getOrderStatus(payOrder.getOutOrderId());
                    } else if (result.equals("4000")) {
                        showToast("支付失败！");
                    } else if (result.equals("6001")) {
                        showToast("取消支付！");
                    }
                }
            });
        } else {
            Gson gson = new GsonBuilder().create();
            // For WeChat, payUrl carries JSON whose fields are copied one for one into the SDK's
            // PayReq.
            WxInfo wxResult = gson.fromJson(payUrl, WxInfo.class);
            PayReq request = new PayReq();
            request.appId = wxResult.getAppid();
            request.partnerId = wxResult.getPartnerid();
            request.prepayId = wxResult.getPrepayid();
            request.packageValue = wxResult.getPackageName();
            request.nonceStr = wxResult.getNoncestr();
            request.timeStamp = wxResult.getTimestamp();
            request.sign = wxResult.getSign();
            PayHelper.payWithWechat(this, request);
        }
    }

    public void showPayMenu() {
        // Clearing first keeps repeated taps from piling duplicate entries into the shared list.
        menuItems.clear();
        final BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        MenuItem menuItem = new MenuItem();
        menuItem.setLabel("支付宝支付");
        menuItem.setListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
            @Override
            public void onClickMenuItem(View view, MenuItem menuItem) {
                showLoading();
                payType = 0;
                // Submits the order with the typed week count and the amount currently displayed,
                // so the server receives whatever moneyText shows: the server's initial figure or
                // the last local recompute. The third argument is 1 for Alipay.
                payLogic.subOrder(1, weekNumEdit.getText().toString(), 1,
                        moneyText.getText().toString());
            }
        });

        MenuItem menuItem1 = new MenuItem();
        menuItem1.setLabel("微信支付");
        menuItem1.setListener(new MenuItemClickListener(bottomMenuFragment, menuItem1) {
            @Override
            public void onClickMenuItem(View view, MenuItem menuItem) {
                showLoading();
                payType = 1;
                // Same order submission as the Alipay item, with 2 as the third argument.
                payLogic.subOrder(1, weekNumEdit.getText().toString(), 2,
                        moneyText.getText().toString());
            }
        });

        menuItems.add(menuItem);
        menuItems.add(menuItem1);
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "PayFees");
    }

    /**
     * The initial pay detail and amount come from the server's payAmount rather than from
     * refreshFee. They stay until the user edits the week count.
     */
    public void fillFeesDetail(PayFeesDetailInfo info) {
        weekFeeText.setText(String.format("￥%s", info.getWeekFee()));
        discountText.setText(info.getDiscountRate());
        // 历史欠款大于0时显示为0
        historyMoneyText.setText(String.format("￥%s", Double.parseDouble(info.getBeforeArrearage()) > 0 ? "0" : info.getBeforeArrearage()));
        String payDetail = String.format("缴费学生：%s\n%s\n%s", DensityUtil2.getStudentName(),
                info.getPayAmount().getPayResultDesc(), info.getPayAmount().getPayResultInfo());
        payDetailText.setText(payDetail);
        moneyText.setText(info.getPayAmount().getPayMoney());
    }

    private BroadcastReceiver payStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than REFRESH_PAY_STATUS closes the activity; the filter admits only
            // that action and CLOASE_ACTIVITY.
            if (intent.getAction().equals("REFRESH_PAY_STATUS")) {
                // A missing errCode extra defaults to 0 and is then compared like any reported
                // code.
                int errCode = intent.getIntExtra("errCode", 0);
                if (errCode == BaseResp.ErrCode.ERR_OK) {
                    showLoading();
                    // payOrder is set by the suborder response before the WeChat payment that
                    // produces this broadcast starts.
                    payLogic.getOrderStatus(payOrder.getOutOrderId());
                } else if (errCode == BaseResp.ErrCode.ERR_COMM) {
                    showToast("支付失败！");
                } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    showToast("取消支付！");
                }
            } else {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payStatusReceiver);
    }
}
