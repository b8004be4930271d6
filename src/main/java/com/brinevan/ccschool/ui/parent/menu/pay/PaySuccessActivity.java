/*
 * Confirmation screen shown after a payment: it reads the order id, type, pay channel, amount and
 * date from the starting Intent, displays them, and opens a detail page chosen by order type.
 * Every way out (the back key, the title-bar back button, or an OK result from the detail page)
 * goes through returnResult, which hands the amount back with RESULT_OK and finishes.
 */
package com.brinevan.ccschool.ui.parent.menu.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.ui.parent.menu.pay.book.PayBookDetailActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.hd.HdPayDetailActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.holiday.HolidayPayDetailActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.week.WeekPayDetailActivity;

/**
 * 支付成功页面
 */
public class PaySuccessActivity extends MyBasicActivty {

    private String orderId;

    /**
     * Besides the label, this code also selects the detail screen that watchDetailBtn opens.
     */
    private int orderType; // 0周末班 1假期班 2活动 3书本 4欠费

    /**
     * A value of 1 is shown as Alipay; every other value, including the default 0, is shown as
     * WeChat.
     */
    private int payType;

    @BindView(R.id.pay_type)
    private TextView payTypeTxt;
    @BindView(R.id.pay_money)
    private TextView payMoneyTxt;
    @BindView(R.id.pay_client_type)
    private TextView payClientTypeTxt;
    @BindView(R.id.pay_date)
    private TextView payDateTxt;
    @BindView(R.id.watch_detail_btn)
    private TextView watchDetailBtn;

    private String payMoney;

    private String orderDate;

    /**
     * payMoney must be a numeric string, because Double.valueOf parses it into the double
     * "payMoney" extra returned to the caller.
     */
    private void returnResult() {
        Intent data = new Intent();
        data.putExtra("payMoney", Double.valueOf(payMoney));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void showPayInfo() {
        // Codes outside 0 to 4 leave the type label as the layout defines it.
        if (orderType == 0) {
            payTypeTxt.setText("缴费类型：周末班");
        } else if (orderType == 1) {
            payTypeTxt.setText("缴费类型：假期班");
        } else if (orderType == 2) {
            payTypeTxt.setText("缴费类型：活动");
        } else if (orderType == 3) {
            payTypeTxt.setText("缴费类型：书本");
        } else if (orderType == 4) {
            payTypeTxt.setText("缴费类型：欠费");
        }


        payMoneyTxt.setText(String.format("支付金额：￥%s", payMoney));
        payClientTypeTxt.setText(String.format("支付方式：%s", payType == 1 ? "支付宝" : "微信"));
        payDateTxt.setText(String.format("支付日期：%s", orderDate));
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "支付成功", false);
        setLeftClickListener(v -> {
            returnResult();
        });
        orderId = getIntent().getStringExtra("orderId");
        // Both integer extras default to 0 when absent, so a missing order type is treated as a
        // weekend order.
        orderType = getIntent().getIntExtra("orderType", 0);
        payType = getIntent().getIntExtra("payType", 0);
        payMoney = getIntent().getStringExtra("payMoney");
        orderDate = getIntent().getStringExtra("orderDate");
        watchDetailBtn.setOnClickListener(v -> {

            Intent intent = null;
            // Arrears orders (type 4) use the weekend detail page.
            if (orderType == 0 || orderType == 4) {
                intent = new Intent(this, WeekPayDetailActivity.class);
            } else if (orderType == 1) {
                intent = new Intent(this, HolidayPayDetailActivity.class);
            } else if (orderType == 2) {
                intent = new Intent(this, HdPayDetailActivity.class);
            } else if (orderType == 3) {
                intent = new Intent(this, PayBookDetailActivity.class);
            }
            intent.putExtra("id", orderId);
            // Request code 10026; an OK result from the detail page also closes this screen
            // through returnResult.
            startActivityForResult(intent, 10026);
        });
        showPayInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10026) {
                returnResult();
            }
        }
    }

    @Override
    public void onBackPressed() {
        returnResult();
    }
}
