/*
 * Handles a parent's online payment for weekend-class weeks. It requests a fee quote from
 * ParentRequester for a week count and shows it with optional books and a pickup-or-mail choice.
 * Next it submits an order and hands the returned pay data to Alipay or WeChat, then confirms the
 * order status. When books are mailed, it records the address on the order before opening the
 * success page. Every server reply arrives in onMessage keyed by request id. The steps share
 * feesDetailInfo, orderInfo, consigneeInfo, payType and weekCount, so a quote has to be loaded
 * before the book toggle or the pay flow can work.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.week;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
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
import com.google.gson.GsonBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.WxInfo;
import com.brinevan.ccschool.logic.model.parent.pay.PayFeesBookInfo;
import com.brinevan.ccschool.logic.model.parent.pay.PayFeesDetailInfo;
import com.brinevan.ccschool.logic.model.parent.pay.PayOrderInfo;
import com.brinevan.ccschool.logic.model.parent.pay.book.ConsigneeInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.pay.PayHelper;
import com.brinevan.ccschool.ui.parent.menu.pay.PaySuccessActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.book.PayOrderAddressActivity;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;
import com.brinevan.ccschool.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PayFeesWeekOnlineActivity extends MyBasicActivty {
    @BindView(R.id.week_money)
    private TextView weekMoneyTxt;
    @BindView(R.id.z_k_lv)
    private TextView discountRateTxt;
    @BindView(R.id.history_money)
    private TextView historyMoneyTxt;
    @BindView(R.id.z_s_week)
    private TextView giveWeeksTxt;
    @BindView(R.id.next_pay_time)
    private TextView nextPayTimeTxt;
    @BindView(R.id.b_f_time)
    private TextView changeTimeTxt;
    @BindView(R.id.money_txt)
    private TextView moneyTxt;
    @BindView(R.id.week_num_edit)
    private EditText weekNumEdit;
    @BindView(R.id.qd_txt)
    private TextView deductTxt;
    @BindView(R.id.coupon_txt)
    private TextView couponTxt;
    @BindView(R.id.book_txt)
    private TextView bookTxt;
    @BindView(R.id.book_price_txt)
    private TextView bookPriceTxt;
    @BindView(R.id.schooling_price_txt)
    private TextView schoolingPriceTxt;
    @BindView(R.id.book_price_lay)
    private View bookPriceLay;
    @BindView(R.id.checkbox)
    private CheckBox checkBox;
    @BindView(R.id.book_price_top_lay)
    private View bookPriceTopLay;
    @BindView(R.id.book_list_lay)
    private LinearLayout bookListLay;
    @BindView(R.id.coupon_lay)
    private View couponLay;
    @BindView(R.id.pay_detail_txt)
    private TextView payDetailTxt;
    @BindView(R.id.yf_detail_txt)
    private TextView postageDetailTxt;
    @BindView(R.id.pick_up_lay)
    private View pickUpLay;
    @BindView(R.id.checkbox_pick_up)
    private CheckBox pickUpCheckBox;
    @BindView(R.id.mail_lay)
    private View mailLay;
    @BindView(R.id.checkbox_mail)
    private CheckBox mailCheckBox;
    @BindView(R.id.address_lay)
    private View addressLay;
    @BindView(R.id.mail_address_btn)
    private Button mailAddressBtn;
    @BindView(R.id.address_txt)
    private TextView addressTxt;
    @BindView(R.id.change_txt)
    private TextView changeTxt;
    @BindView(R.id.send_book_lay)
    private View sendBookLay;
    @BindView(R.id.pay_btn)
    private Button payBtn;
    @BindView(R.id.x_f_yxq)
    private TextView validDateTxt;

    private ParentRequester presenter;
    private List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Initial quote size, kept as text and sent as is to both getStuChargeInfo and submitOrder.
     */
    private String weekCount = "12";
    /**
     * Set by the pay menu: 1 routes doPay to Alipay, and any other value routes it to WeChat.
     */
    private int payType;
    /**
     * Alipay gets this string directly, while WeChat parses it as JSON into WxInfo.
     */
    private String payUrl;
    private PayOrderInfo orderInfo;
    /**
     * Comes from showConsignee or the address screen result, and is sent with
     * updateOrderReceiveInfo after payment.
     */
    private String addressId;
    /**
     * A non-empty value from getOrderStatus counts as a completed payment.
     */
    private String orderDate;
    private PayFeesDetailInfo feesDetailInfo;
    /**
     * Starts as an empty object so getAddress() and getPostage() can be called before any server
     * reply, and is replaced only by a non-null reply.
     */
    private ConsigneeInfo consigneeInfo = new ConsigneeInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("REFRESH_PAY_STATUS");
        // The receiver is registered here and unregistered in onDestroy, so it lives exactly as
        // long as the activity.
        registerReceiver(payStatusReceiver, filter);
        setContentView(R.layout.activity_pay_fees_week_online);
    }

    // Receives the WeChat payment result
    private BroadcastReceiver payStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("REFRESH_PAY_STATUS")) {
                // A missing extra defaults to 0, which takes the success path whenever an order
                // exists.
                int errCode = intent.getIntExtra("errCode", 0);
                // Success only queries the server for the order status, and the success page waits
                // for that reply. Codes other than 0, -1 and -2 are ignored.
                if (errCode == 0 && orderInfo != null) {
                    //成功
                    showLoadingDialog();
                    presenter.getOrderStatus(orderInfo.getOutOrderId());
                } else if (errCode == -1) {
                    showToast("支付失败！");
                    //失败
                } else if (errCode == -2) {
                    showToast("取消支付！");
                    //取消
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payStatusReceiver);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        initTitleBar(true, "周末班缴费", false);
        presenter = registerLogic(new ParentRequester(this));
        setBackClickListener(v -> finish());
        showLoadingDialog();
        // The first quote uses the default of 12 weeks before the user edits anything.
        presenter.getStuChargeInfo(0, weekCount);
        weekNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit disables the pay button until the deductTxt handler re-quotes, so the
                // user can't pay with a count whose price hasn't been fetched.
                payBtn.setBackgroundResource(R.drawable.shape_corner_gray_dark);
                payBtn.setEnabled(false);
                // No leading zero, at most three digits
                if (s.toString().length() == 1 && s.toString().equals("0")) {
                    s.clear();
                } else if (s.toString().length() > 3 ) {
                    // setText runs this watcher again, and it stops because the new text has three
                    // characters, so typing "1000" leaves "999".
                    weekNumEdit.setText("999");
                }

            }
        });
        weekNumEdit.setSelection(weekNumEdit.getText().length());
        payBtn.setOnClickListener(v -> {
            // The address check runs only when mail delivery is chosen, the quote lists books and
            // books are ticked. Pickup or unticked books go straight to the menu.
            if (mailCheckBox.isChecked()
                    && TextUtils.isEmpty(consigneeInfo.getAddress())
                    && feesDetailInfo.getPayAmount().getListMat().size() > 0 && checkBox.isChecked()) {
                showToast("请添加邮寄地址");
                return;
            }
            showPayMenu();
        });
        // Re-quotes for the typed count. For example, "3" is rejected, and "8" re-enables pay and
        // requests the 8-week quote.
        deductTxt.setOnClickListener(v -> {
            weekCount = weekNumEdit.getText().toString();
            if (TextUtils.isEmpty(weekCount)) {
                showToast("请输入缴费周数！");
                return;
            }
            if (Integer.parseInt(weekCount) < 4) {
                showToast("单次缴费不得低于4周");
                return;
            }
            payBtn.setEnabled(true);
            payBtn.setBackgroundResource(R.drawable.shape_corner_yellow);
            showLoadingDialog();
            presenter.getStuChargeInfo(0, weekCount);
        });
        // Toggles books in the total. Unticked shows getPayMoney() alone, and ticked adds
        // getMatTotalPay() plus postage unless pickup is chosen. The delivery section appears only
        // when the quote lists books.
        bookPriceLay.setOnClickListener(v -> {
            // Does nothing until the first quote has arrived.
            if (feesDetailInfo == null) {
                return;
            }
            if (checkBox.isChecked()) {
                moneyTxt.setText(String.format("%s",AppUtils.formatDecimal(feesDetailInfo.getPayAmount().getPayMoney())));
                checkBox.setChecked(false);
                sendBookLay.setVisibility(View.GONE);
            } else {
                moneyTxt.setText(String.format("%s", AppUtils.formatDecimal(feesDetailInfo.getPayAmount().getPayMoney() + feesDetailInfo.getPayAmount().getMatTotalPay() + (pickUpCheckBox.isChecked() ? 0 : consigneeInfo.getPostage()))));
                checkBox.setChecked(true);
                if (feesDetailInfo.getPayAmount().getListMat().size() > 0) {
                    sendBookLay.setVisibility(View.VISIBLE);
                } else {
                    sendBookLay.setVisibility(View.GONE);
                }
            }
        });
        // Shows or hides the per-book rows built by addBookItems.
        bookPriceTopLay.setOnClickListener(v -> bookListLay
                .setVisibility(bookListLay.getVisibility() == View.VISIBLE ? View.GONE
                        : View.VISIBLE));
        // The two delivery boxes act as a pair, with exactly one ticked after either click. Only
        // the check state and the address views change here, so moneyTxt keeps its value until
        // showFeesDetail or the book toggle recomputes it.
        pickUpLay.setOnClickListener(v -> {
            pickUpCheckBox.setChecked(true);
            mailCheckBox.setChecked(false);
            addressLay.setVisibility(View.GONE);
            mailAddressBtn.setVisibility(View.GONE);
        });
        mailLay.setOnClickListener(v -> {
            pickUpCheckBox.setChecked(false);
            mailCheckBox.setChecked(true);
            // Mail shows the saved address if one exists, otherwise the button for adding one.
            if (TextUtils.isEmpty(consigneeInfo.getAddress())) {
                addressLay.setVisibility(View.GONE);
                mailAddressBtn.setVisibility(View.VISIBLE);
            } else {
                addressLay.setVisibility(View.VISIBLE);
                mailAddressBtn.setVisibility(View.GONE);
            }
        });
        // Both address entries use request 10001. This one passes from=1 with the current
        // consignee to edit it, and the add button below passes from=0 with no consignee.
        changeTxt.setOnClickListener(v -> {
            Intent intent = new Intent(PayFeesWeekOnlineActivity.this,
                    PayOrderAddressActivity.class);
            intent.putExtra("from", 1);
            intent.putExtra("consigneeInfo", consigneeInfo);
            startActivityForResult(intent, 10001);
        });
        mailAddressBtn.setOnClickListener(v -> {
            Intent intent = new Intent(PayFeesWeekOnlineActivity.this,
                    PayOrderAddressActivity.class);
            intent.putExtra("from", 0);
            startActivityForResult(intent, 10001);
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getStuChargeInfo:
                if (checkResponse(msg)) {
                    // Later requests such as getParentReceiveInfo depend on the quote stored here.
                    feesDetailInfo = (PayFeesDetailInfo) ((InfoResult) msg.obj).getData();
                    showFeesDetail(feesDetailInfo);
                }
                break;
            case R.id.suborder:
                if (checkResponse(msg)) {
                    orderInfo = (PayOrderInfo) ((InfoResult) msg.obj).getData();
                    payUrl = orderInfo.getPayUrl();
                    // The pay channel is chosen by payType, which the pay menu set before
                    // submitting.
                    doPay();
                }
                break;
            case R.id.getOrderStatus:
                if (checkResponse(msg)) {
                    orderDate = (String) ((InfoResult) msg.obj).getData();
                    if (!TextUtils.isEmpty(orderDate)) {
                        // Mailed books need the order's receive address updated first, and the
                        // success page then opens from the updateOrderReceiveInfo reply. Otherwise
                        // it opens straight away.
                        if (feesDetailInfo.getPayAmount().getListMat().size() > 0 && checkBox.isChecked() && mailCheckBox.isChecked()) {
                            showLoadingDialog();
                            presenter.updateOrderReceiveInfo(orderInfo.getOrderId(), addressId);
                        } else {
                            Intent intent = new Intent(PayFeesWeekOnlineActivity.this,
                                    PaySuccessActivity.class);
                            intent.putExtra("orderId", orderInfo.getOrderId());
                            intent.putExtra("orderType", 0);
                            intent.putExtra("payType", payType);
                            // The amount passed on is the displayed total text, not a value
                            // recomputed from the quote.
                            intent.putExtra("payMoney", moneyTxt.getText().toString());
                            intent.putExtra("orderDate", orderDate);
                            // Request 10026 lets onActivityResult close this screen once the
                            // success page returns OK.
                            startActivityForResult(intent, 10026);
                        }
                    } else {
                        showToast("支付失败");
                    }
                }
                break;
            case R.id.getParentReceiveInfo:
                if (checkResponse(msg)) {
                    ConsigneeInfo info = (ConsigneeInfo) ((InfoResult) msg.obj).getData();
                    // A null reply keeps the current consignee, but showConsignee still refreshes
                    // the views from it.
                    if (info != null) {
                        consigneeInfo = info;
                    }
                    showConsignee();
                }
                break;
            case R.id.updateOrderReceiveInfo:
                // No checkResponse is made here, so any reply to the address update opens the
                // success page.
                Intent intent = new Intent(PayFeesWeekOnlineActivity.this,
                        PaySuccessActivity.class);
                intent.putExtra("orderId", orderInfo.getOrderId());
                intent.putExtra("orderType", 0);
                intent.putExtra("payType", payType);
                intent.putExtra("payMoney", moneyTxt.getText().toString());
                intent.putExtra("orderDate", orderDate);
                startActivityForResult(intent, 10026);
                break;
        }
    }

    public void showFeesDetail(PayFeesDetailInfo payFeesDetailInfo) {
        weekMoneyTxt.setText(String.format("￥%s", payFeesDetailInfo.getWeekFee()));
        discountRateTxt.setText(payFeesDetailInfo.getDiscountRate());
        // A positive getBeforeArrearage() shows as "-￥0", otherwise its absolute value is shown.
        // For example, -150 gives "-￥150".
        historyMoneyTxt.setText(String.format("-￥%s", payFeesDetailInfo.getBeforeArrearage() > 0 ? "0" : Math.abs(payFeesDetailInfo.getBeforeArrearage())));
        giveWeeksTxt.setText(String.format("赠送%s周", payFeesDetailInfo.getGiveWeeks()));
        validDateTxt.setText(payFeesDetailInfo.getValidDate());
        nextPayTimeTxt.setText(String.format("预计下次缴费日期：%s", payFeesDetailInfo.getNextPayDate()));
        changeTimeTxt.setText(String.format("变费日期：%s", payFeesDetailInfo.getChangeDate()));
        if (TextUtils.isEmpty(payFeesDetailInfo.getPayAmount().getPayResultDesc())) {
            payDetailTxt.setVisibility(View.GONE);
        } else {
            payDetailTxt.setVisibility(View.VISIBLE);
        }
        payDetailTxt.setText(Html.fromHtml(payFeesDetailInfo.getPayAmount().getPayResultDesc()));
        // The unticked total is the pay money alone. The ticked total adds books and, unless pickup
        // is chosen, postage. Postage comes from consigneeInfo, which may still be
        // the empty default at this point.
        if (!checkBox.isChecked()) {
            // Example: pay money 1200, books 80, postage 10. Unticked shows 1200, ticked with mail
            // shows 1290, and ticked with pickup shows 1280.
            moneyTxt.setText(String.format("%s",AppUtils.formatDecimal(payFeesDetailInfo.getPayAmount().getPayMoney())));
        } else {
            if (payFeesDetailInfo.getPayAmount().getListMat().size() > 0) {
                sendBookLay.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(consigneeInfo.getAddress())) {
                    addressLay.setVisibility(View.VISIBLE);
                    mailAddressBtn.setVisibility(View.GONE);
                    addressTxt.setText(String.format("%s\n%s %s", consigneeInfo.getAddress(), consigneeInfo.getReceiveName(), consigneeInfo.getMobile()));
                } else {
                    addressLay.setVisibility(View.GONE);
                    mailAddressBtn.setVisibility(View.VISIBLE);
                }
            } else {
                sendBookLay.setVisibility(View.GONE);
            }
            moneyTxt.setText(String.format("%s", AppUtils.formatDecimal(payFeesDetailInfo.getPayAmount().getPayMoney() + payFeesDetailInfo.getPayAmount().getMatTotalPay() + (pickUpCheckBox.isChecked() ? 0 : consigneeInfo.getPostage()))));
        }
        // The coupon row appears only for a positive voucher amount, which is put into the
        // ke_di_kou_str format and read as HTML.
        if (payFeesDetailInfo.getPayAmount().getVoucherMoney() > 0) {
            couponLay.setVisibility(View.VISIBLE);
            couponTxt.setText(Html.fromHtml(String
                    .format(getString(R.string.ke_di_kou_str),
                            String.valueOf(payFeesDetailInfo.getPayAmount()
                                    .getVoucherMoney()))));
        } else {
            couponLay.setVisibility(View.GONE);
        }
        bookTxt.setText(String.format("￥%s", String.valueOf(payFeesDetailInfo
                .getPayAmount().getMatTotalPay())));

        bookPriceTxt.setText(String.format("￥%s", String.valueOf(payFeesDetailInfo
                .getPayAmount().getMatTotalPay())));
        schoolingPriceTxt.setText(payFeesDetailInfo.getPayAmount().getPayResultInfo());
        // Rebuilds the book rows on every quote so they match the current week count.
        addBookItems(bookListLay, payFeesDetailInfo.getPayAmount().getListMat());
        if (payFeesDetailInfo.getPayAmount().getListMat().size() > 0) {
            // Consignee data is fetched only when books are listed. Its reply goes through
            // showConsignee, which fills in the address and postage text.
            presenter.getParentReceiveInfo();
        }
    }

    public void showPayMenu() {
        // The list is a field reused across calls, so clearing it stops a second opening from
        // doubling the entries.
        menuItems.clear();
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        MenuItem menuItem1 = new MenuItem();
        menuItem1.setSubtitle("支付宝支付");
        menuItem1.setListener(new MenuItemClickListener(bottomMenuFragment,
                menuItem1) {

            @Override
            public void onMenuItemClick(View v, MenuItem menuItem) {
                showLoadingDialog();
                payType = 1;
                // Sends the displayed total as the amount, 1 or 0 for whether books are included,
                // and postage, which is 0 for pickup. The WeChat item below sends the same data
                // with payType 2.
                presenter.submitOrder(0, weekCount,
                        payType, moneyTxt.getText().toString(),
                        checkBox.isChecked() ? 1 : 0,
                        pickUpCheckBox.isChecked() ? 0 : consigneeInfo.getPostage());
            }
        });
        MenuItem menuItem2 = new MenuItem();
        menuItem2.setSubtitle("微信支付");
        menuItem2.setListener(new MenuItemClickListener(bottomMenuFragment,
                menuItem2) {

            @Override
            public void onMenuItemClick(View v, MenuItem menuItem) {
                showLoadingDialog();
                payType = 2;
                presenter.submitOrder(0, weekCount,
                        payType, moneyTxt.getText().toString(),
                        checkBox.isChecked() ? 1 : 0,
                        pickUpCheckBox.isChecked() ? 0 : consigneeInfo.getPostage());
            }
        });
        menuItems.add(menuItem1);
        menuItems.add(menuItem2);
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "PayFees");
    }

    public void doPay() {
        if (payType == 1) {
            PayHelper.payWithAlipay(PayFeesWeekOnlineActivity.this, payUrl, status -> {
                // "9000" leads to the order-status query, "4000" and "6001" only show a toast, and
                // other codes do nothing.
                if (status.equals("9000")) {
                    //成功
                    showLoadingDialog();
                    presenter.getOrderStatus(orderInfo.getOutOrderId());
                } else if (status.equals("4000")) {
                    showToast("支付失败！");
                    //失败
                } else if (status.equals("6001")) {
                    showToast("取消支付！");
                    //取消
                }
            });
        } else {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // The WeChat result comes back as a REFRESH_PAY_STATUS broadcast to payStatusReceiver,
            // not through a callback.
            WxInfo wxInfo = gsonBuilder.create()
                    .fromJson(payUrl, WxInfo.class);
            PayReq req = new PayReq();

            req.appId = wxInfo.getAppid();
            req.partnerId = wxInfo.getPartnerid();
            req.prepayId = wxInfo.getPrepayid();
            req.packageValue = wxInfo.getPackageName();
            req.nonceStr = wxInfo.getNoncestr();
            req.timeStamp = wxInfo.getTimestamp();
            req.sign = wxInfo.getSign();
            PayHelper.payWithWechat(this, req);
        }
    }

    private void addBookItems(LinearLayout lineLayout,
                              List<PayFeesBookInfo> listMat) {
        // Old rows are removed first so that re-quoting doesn't stack duplicates. A null or empty
        // list leaves the layout empty.
        lineLayout.removeAllViews();
        if (listMat != null && listMat.size() > 0) {
            for (PayFeesBookInfo layoutInfo : listMat) {
                // Inflating with a null parent drops the XML layout params, so full-width params
                // with a 15dp bottom margin converted to pixels are supplied when each row is
                // added.
                View itemLay = LayoutInflater.from(this).inflate(
                        R.layout.activity_pay_book_list_item, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView nameTxt = (TextView) itemLay
                        .findViewById(R.id.jf_name_txt);
                TextView bookPriceTxt = (TextView) itemLay
                        .findViewById(R.id.jf_book_price_txt);
                nameTxt.setText(layoutInfo.getMatName());
                bookPriceTxt.setText(String.format("￥%s", layoutInfo.getMatPrice()));
                params.bottomMargin = CacheDirUtils.dp2px(this,
                        15.0F);
                lineLayout.addView(itemLay, params);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so the screen stays as it was.
        if (resultCode == RESULT_OK) {
            // 10001: address chosen, 10026: payment success page closed
            if (requestCode == 10001) {
                addressId = data.getStringExtra("addressId");
                addressLay.setVisibility(View.VISIBLE);
                mailAddressBtn.setVisibility(View.GONE);
                // The refetch refreshes the address text and postage, and showConsignee then sets
                // addressId from the fetched record.
                presenter.getParentReceiveInfo();
            } else if (requestCode == 10026) {
                // Passes the success page's result and data up to the caller and closes the
                // payment screen.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    private void showConsignee() {
        if (consigneeInfo != null) {
            // Overwrites any addressId from the address screen with the latest fetched record's
            // id.
            addressId = consigneeInfo.getID();
            postageDetailTxt.setText(consigneeInfo.getPostageDesc());
            if (!TextUtils.isEmpty(consigneeInfo.getAddress())) {
                addressLay.setVisibility(View.VISIBLE);
                mailAddressBtn.setVisibility(View.GONE);
                addressTxt.setText(String.format("%s\n%s %s",
                        consigneeInfo.getAddress(),
                        consigneeInfo.getReceiveName(),
                        consigneeInfo.getMobile()));
            } else {
                addressLay.setVisibility(View.GONE);
                mailAddressBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller gets RESULT_CANCELED unless the 10026
        // path already set OK.
        finish();
    }
}
