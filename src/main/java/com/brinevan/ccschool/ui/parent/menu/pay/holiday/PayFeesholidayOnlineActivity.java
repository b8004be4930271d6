/*
 * Lets a parent pay holiday-class fees for a chosen number of lessons. On start it queries fee
 * info for the default count, and the response fills the amount, discount, prior-balance and book
 * views. Editing the count disables paying until a refresh for that exact count returns. Paying
 * opens a two-item menu; the chosen method submits an order, whose response stores payOrder and
 * payUrl and starts the Alipay or WeChat flow. Alipay answers through a callback and WeChat
 * through a "REFRESH_PAY_STATUS" broadcast; on success both ask the server for order status, and a
 * non-empty success time opens the success screen, whose OK result also closes this one.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.holiday;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.pay.PayHelper;
import com.brinevan.ccschool.pay.PayResultCallback;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.WxInfo;
import com.brinevan.ccschool.logic.model.parent.pay.PayFeesBookInfo;
import com.brinevan.ccschool.logic.model.parent.pay.PayFeesDetailInfo;
import com.brinevan.ccschool.logic.model.parent.pay.PayOrderInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.pay.PaySuccessActivity;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:假期班缴费
 */
public class PayFeesholidayOnlineActivity extends MyBasicActivty {

    @BindView(value = R.id.pay_btn)
    private Button payButton;

    @BindView(value = R.id.money_txt)
    private TextView moneyTxt;

    @BindView(value = R.id.z_k_lv)
    private TextView discountRateTxt;

    @BindView(value = R.id.history_money)
    private TextView historyMoneyTxt;

    @BindView(value = R.id.week_num_edit)
    private EditText weekNumEdit;

    @BindView(value = R.id.qd_txt)
    private TextView refreshTxt;

    @BindView(value = R.id.book_txt)
    private TextView bookTxt;

    @BindView(value = R.id.book_price_txt)
    private TextView bookPriceTxt;

    @BindView(value = R.id.book_price_lay)
    private View bookPriceLay;

    @BindView(value = R.id.checkbox)
    private CheckBox checkBox;

    @BindView(value = R.id.book_price_top_lay)
    private View bookPriceTopLay;

    @BindView(value = R.id.book_list_lay)
    private LinearLayout bookListLay;

    @BindView(value = R.id.schooling_price_txt)
    private TextView schoolingPriceTxt;

    /**
     * Created in onInitView; every request's result comes back as a Message to onMessage, keyed by
     * the request's id in msg.what.
     */
    private ParentRequester presenter;

    /**
     * Reused by every showPayMenu call, which clears it first so reopening the menu does not stack
     * duplicate entries.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    /**
     * Lesson count last sent to the server, starting at "12" for the first query; refresh and pay
     * clicks overwrite it from the edit box, and the fee-info handler compares it with the current
     * text.
     */
    private String weekNum = "12";

    /**
     * Payment payload from the order response: handed to Alipay as-is, or parsed as JSON into
     * WxInfo for WeChat.
     */
    private String payUrl;

    /**
     * 1 for Alipay, 2 for WeChat; set by the menu before ordering, it picks the branch in startPay
     * and is passed on to the success screen.
     */
    private int payType;

    /**
     * Set by the order response; its outOrderId drives status queries and its orderId goes to the
     * success screen.
     */
    private PayOrderInfo payOrder;

    /**
     * Latest fee info, null until the first successful query.
     */
    private PayFeesDetailInfo feeDetail;

    @BindView(value = R.id.k_c_money)
    private TextView kcMoneyTxt;

    /**
     * Receives WeChat results; live from onCreate to onDestroy, so a result sent while the payment
     * app is in front is still caught.
     */
    private BroadcastReceiver payStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("REFRESH_PAY_STATUS")) {
                // 0 is success, -1 failure, -2 cancel, and other codes are ignored; a broadcast
                // with no errCode extra reads as 0.
                int errCode = intent.getIntExtra("errCode", 0);
                //支付成功
                if (errCode == 0) {
                    //支付成功下一步----应该跳转的结果页
                    dismissDialog();
                    // payOrder is set only by the suborder response, so a success broadcast that
                    // comes before an order was placed is ignored.
                    if (payOrder == null) {
                        return;
                    }
                    // The payment app's success is not final: the status response in onMessage
                    // decides whether the success screen opens.
                    presenter.getOrderStatus(payOrder.getOutOrderId());
                } else if (errCode == -1) {
                    //支付失败
                    showMessage("支付失败！");
                } else if (errCode == -2) {
                    //取消支付
                    showMessage("取消支付！");
                }
            }
        }
    };

    /**
     * Clears the container first so a refresh replaces rows instead of adding to them, then
     * inflates one row per book with its name and price; a null or empty list leaves it empty.
     */
    private void showBookList(LinearLayout bookListLay, List<PayFeesBookInfo> bookList) {
        bookListLay.removeAllViews();
        if (bookList != null && bookList.size() > 0) {
            for (PayFeesBookInfo book : bookList) {
                View view = LayoutInflater.from(this).inflate(R.layout.activity_pay_book_list_item, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView jfNameTxt = view.findViewById(R.id.jf_name_txt);
                TextView jfBookPriceTxt = view.findViewById(R.id.jf_book_price_txt);
                jfNameTxt.setText(book.getMatName());
                jfBookPriceTxt.setText(String.format("￥%s", book.getMatPrice()));
                // Converts 15dp to pixels for this screen's density.
                layoutParams.bottomMargin = CacheDirUtils.dip2px(this, 15.0F);
                bookListLay.addView(view, layoutParams);
            }
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        setTitleBar(true, "假期班缴费", false);
        // The presenter must exist before the first query below and before any click handler runs.
        presenter = createLogic(new ParentRequester(this));
        setLeftClickListener(v -> finish());

        dismissDialog();
        // The first query sends the default count; its response enables paying only if the edit
        // box text equals that count.
        presenter.getStuChargeInfo(1, weekNum);

        weekNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit disables paying until a refresh for the current count succeeds, so the
                // amount shown always matches the count that was last queried.
                payButton.setBackgroundResource(R.drawable.shape_corner_gray_dark);
                payButton.setEnabled(false);
                //限制第一个不能为0
                if (s.toString().length() == 1 && s.toString().equals("0")) {
                    // Clearing a lone "0" re-runs this watcher with empty text, and the "999" cap
                    // re-runs it with three digits; neither matches a branch, so it stops after
                    // one pass. Typing "1234" leaves "999".
                    s.clear();
                } else if (s.toString().length() > 3) {
                    //限制上限为三位，设置最大就是999
                    weekNumEdit.setText("999");
                }
            }
        });

        payButton.setOnClickListener(v -> {
            // Re-read so the order uses the box's text; after an edit the button is only
            // re-enabled when that text matched the last successful query.
            weekNum = weekNumEdit.getText().toString();
            if (TextUtils.isEmpty(weekNum)) {
                showMessage("请填写缴费课次！");
                return;
            }
            showPayMenu();
        });

        refreshTxt.setOnClickListener(v -> {
            // The fee info response handler is the only place that re-enables the pay button after an edit.
            weekNum = weekNumEdit.getText().toString();
            if (TextUtils.isEmpty(weekNum)) {
                showMessage("请填写缴费课次！");
                return;
            }
            // Sends the edited count; the response updates the amounts and may re-enable paying.
            dismissDialog();
            presenter.getStuChargeInfo(1, weekNum);
        });


        // Flips the book option and shows the total with or without books: with payMoney 600 and
        // matTotalPay 80, checking shows 680 and unchecking shows 600. The checkbox also sets the
        // books flag sent with the order, and showFeeDetail reads it so a refresh keeps the
        // choice.
        bookPriceLay.setOnClickListener(v -> {
            //书本的点击
            if (feeDetail == null) {
                // Before the first fee response there is no amount to recompute, so the tap does
                // nothing.
                return;
            }
            if (checkBox.isChecked()) {
                moneyTxt.setText(String.format("%s", AppUtils.formatDecimal(feeDetail.getPayAmount().getPayMoney())));
                checkBox.setChecked(false);
            } else {
                moneyTxt.setText(String.format("%s", AppUtils.formatDecimal(feeDetail.getPayAmount().getPayMoney() + feeDetail.getPayAmount().getMatTotalPay())));
                checkBox.setChecked(true);
            }
        });

        bookPriceTopLay.setOnClickListener(v -> {
            //收起或者放开
            bookListLay.setVisibility(bookListLay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Each case acts only when handleResult accepts the message.
        switch (msg.what) {
            //获取学生缴费信息
            case R.id.getStuChargeInfo:
                if (handleResult(msg)) {
                    InfoResult<PayFeesDetailInfo> info = (InfoResult<PayFeesDetailInfo>) msg.obj;
                    feeDetail = info.getData();
                    showFeeDetail(feeDetail);
                    // If the count was edited while the query was in flight, the texts differ and
                    // the button stays disabled, since the shown amount is for the old count.
                    if (weekNum.equals(weekNumEdit.getText().toString())) {
                        payButton.setEnabled(true);
                        payButton.setBackgroundResource(R.drawable.shape_corner_yellow);
                    }
                }
                break;
            //获取orderStatus
            case R.id.getOrderStatus:
                if (handleResult(msg)) {
                    InfoResult<String> info = (InfoResult<String>) msg.obj;
                    // The data is the success time; it is shown on the success screen.
                    String successTime = info.getData();
                    //如果等于空，表示没有成功
                    if (!TextUtils.isEmpty(successTime)) {
                        Intent intent = new Intent(this, PaySuccessActivity.class);
                        intent.putExtra("orderId", payOrder.getOrderId());
                        intent.putExtra("orderType", 1);
                        intent.putExtra("payType", payType);
                        // The amount passed is the displayed text, so it includes books when the
                        // checkbox is ticked.
                        intent.putExtra("payMoney", moneyTxt.getText().toString());
                        intent.putExtra("orderDate", successTime);
                        // Request code 10026 is matched in onActivityResult to close this screen
                        // after a confirmed payment.
                        startActivityForResult(intent, 10026);
                    } else {
                        showMessage("支付失败");
                    }
                }
                break;
            //下订单
            case R.id.suborder:
                if (handleResult(msg)) {
                    InfoResult<PayOrderInfo> info = (InfoResult<PayOrderInfo>) msg.obj;
                    // Stored before startPay, which reads payUrl and payType and later needs
                    // payOrder for the status query.
                    payOrder = info.getData();
                    payUrl = payOrder.getPayUrl();
                    startPay();
                }
                break;
        }
    }

    /**
     * Both items send the same order, differing only in payType; the amount is the displayed text,
     * the books flag comes from the checkbox, and the last argument is always 0.0.
     */
    public void showPayMenu() {
        menuItems.clear();
        BottomMenuFragment mBottomMenuFragment = new BottomMenuFragment();
        MenuItem aliPayMenu = new MenuItem();
        aliPayMenu.setSubtitle("支付宝支付");
        aliPayMenu.setListener(new MenuItemClickListener(mBottomMenuFragment, aliPayMenu) {
            @Override
            public void onMenuItemClick(View v, MenuItem data) {
                dismissDialog();
                payType = 1;
                //开始下单
                presenter.submitOrder(1, weekNum, payType, moneyTxt.getText().toString(), checkBox.isChecked() ? 1 : 0, 0.0);
            }
        });
        MenuItem wechatPayMenu = new MenuItem();
        wechatPayMenu.setSubtitle("微信支付");
        wechatPayMenu.setListener(new MenuItemClickListener(mBottomMenuFragment, wechatPayMenu) {
            @Override
            public void onMenuItemClick(View v, MenuItem data) {
                dismissDialog();
                payType = 2;
                //开始下单
                presenter.submitOrder(1, weekNum, payType, moneyTxt.getText().toString(), checkBox.isChecked() ? 1 : 0, 0.0);
            }
        });
        menuItems.add(aliPayMenu);
        menuItems.add(wechatPayMenu);
        mBottomMenuFragment.setMenuItems(menuItems);
        mBottomMenuFragment.show(getFragmentManager(), "PayFees");
    }

    public void showFeeDetail(PayFeesDetailInfo feeDetail) {
        kcMoneyTxt.setText(String.format("￥%s", feeDetail.getWeekFee()));
        discountRateTxt.setText(feeDetail.getDiscountRate());
        // Shows the earlier balance as a deduction: a positive balance shows "-￥0", while -35
        // shows "-￥35".
        historyMoneyTxt.setText(String.format("-￥%s", feeDetail.getBeforeArrearage() > 0 ? "0" : Math.abs(feeDetail.getBeforeArrearage())));
        // The total follows the current checkbox state, so a refresh keeps the user's book choice.
        if (!checkBox.isChecked()) {
            moneyTxt.setText(String.format("%s", AppUtils.formatDecimal(feeDetail.getPayAmount().getPayMoney())));
        } else {
            moneyTxt.setText(String.format("%s", AppUtils.formatDecimal(feeDetail.getPayAmount().getPayMoney() + feeDetail.getPayAmount().getMatTotalPay())));
        }
        // The book total appears both in the summary row and in the header of the expandable book
        // list.
        bookTxt.setText(String.format("￥%s", feeDetail.getPayAmount().getMatTotalPay() + ""));
        bookPriceTxt.setText(String.format("￥%s", feeDetail.getPayAmount().getMatTotalPay() + ""));
        showBookList(bookListLay, feeDetail.getPayAmount().getListMat());
        schoolingPriceTxt.setText(feeDetail.getPayAmount().getPayResultInfo());
    }

    /**
     * Alipay reports its result through the callback here, while WeChat reports later through the
     * broadcast receiver.
     */
    public void startPay() {
        if (payType == 1) {
            PayHelper.payWithAlipay(this, payUrl, new PayResultCallback() {
                @Override
                public void onResult(String status) {
                    // These are Alipay result codes: 9000 success, 4000 failure, 6001 cancel; any
                    // other status is ignored without a message.
                    if (status.equals("9000")) {
                        //支付成功下一步----应该跳转的结果页
                        dismissDialog();
                        presenter.getOrderStatus(payOrder.getOutOrderId());
                    } else if (status.equals("4000")) {
                        //支付失败
                        showMessage("支付失败！");
                    } else if (status.equals("6001")) {
                        //取消支付
                        showMessage("取消支付！");
                    }
                }
            });
        } else {
            Gson gson = new GsonBuilder().create();
            // For WeChat, payUrl holds JSON whose fields are copied one-to-one into the SDK
            // request.
            WxInfo wxInfo = gson.fromJson(payUrl, WxInfo.class);
            PayReq payReq = new PayReq();
            payReq.appId = wxInfo.getAppid();
            payReq.partnerId = wxInfo.getPartnerid();
            payReq.prepayId = wxInfo.getPrepayid();
            payReq.packageValue = wxInfo.getPackageName();
            payReq.nonceStr = wxInfo.getNoncestr();
            payReq.timeStamp = wxInfo.getTimestamp();
            payReq.sign = wxInfo.getSign();
            PayHelper.payWithWechat(this, payReq);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the success screen closes this one and passes its data up to the
        // caller; other results leave it open.
        if (resultCode == RESULT_OK && requestCode == 10026) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, even while a payment is pending.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("REFRESH_PAY_STATUS");
        // Registered before the layout is set, so it is in place before any order can be placed.
        registerReceiver(payStatusReceiver, filter);

        setContentView(R.layout.activity_pay_fees_holiday_online);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no broadcast reaches a destroyed activity.
        unregisterReceiver(payStatusReceiver);
    }
}
