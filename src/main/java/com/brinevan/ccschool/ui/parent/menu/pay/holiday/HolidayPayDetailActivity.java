/*
 * Shows the payment details of one holiday class order. onInitView sets the title, creates a
 * ParentRequester and requests the order named by the "id" intent extra. The reply comes back to
 * onMessage keyed by R.id.getOrderInfo, whose InfoResult data is cast to PayDetailInfo and passed
 * to showDetail. showDetail writes dates, week count and discount as given, and writes the money
 * amounts with a fixed prefix symbol.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.holiday;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.pay.PayDetailInfo;
import com.brinevan.ccschool.network.api.ParentRequester;

/**
 * 描述:假期班缴费详情
 */
public class HolidayPayDetailActivity extends MyBasicActivty {
    /**
     * Each field is filled from the view of the same id in activity_holiday_pay_detail.
     */
    @BindView(R.id.this_pay_time)
    private TextView payTimeTxt;
    @BindView(R.id.history_money)
    private TextView historyMoneyTxt;
    @BindView(R.id.this_pay_week)
    private TextView payWeekTxt;
    @BindView(R.id.k_c_pay)
    private TextView kcPayTxt;
    @BindView(R.id.z_k_lv)
    private TextView zkLvTxt;
    @BindView(R.id.x_f_yxq)
    private TextView xfYxqTxt;
    @BindView(R.id.s_j_pay)
    private TextView sjPayTxt;
    @BindView(R.id.j_q_money)
    private TextView jqMoneyTxt;
    @BindView(R.id.book_money)
    private TextView bookMoneyTxt;

    private ParentRequester presenter;

    private String activityId;

    /**
     * 初始化控件
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        // The title is a fixed escaped string.
        setTitleBar(true, "\u5047\u671f\u73ed\u7f34\u8d39\u8be6\u60c5", false);
        presenter = createLogic(new ParentRequester(this));
        activityId = getIntent().getStringExtra("id");
        dismissDialog();
        // The order details arrive later through onMessage, not as a return value.
        presenter.getOrderInfo(activityId);
    }

    /**
     * 显示数据
     */
    public void showDetail(PayDetailInfo data) {
        payTimeTxt.setText(data.getOrderDate());
        // The money fields use String.format with %s, so each amount appears exactly as the
        // model's value after the prefix symbol.
        historyMoneyTxt.setText(String.format("\uffe5%s", data.getBeforeArrearage()));
        // The week count, discount and start date are set without any prefix.
        payWeekTxt.setText(data.getWeekCount());
        kcPayTxt.setText(String.format("\uffe5%s", data.getWeekClassMoney()));
        zkLvTxt.setText(data.getDiscount());
        xfYxqTxt.setText(data.getStartDate());
        sjPayTxt.setText(String.format("\uffe5%s", data.getPayMoney()));
        jqMoneyTxt.setText(String.format("\uffe5%s", data.getTheArrearsMoney()));
        bookMoneyTxt.setText(String.format("\uffe5%s", data.getMatMoney()));
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getOrderInfo:
                // For this id, message.obj is an InfoResult whose data must be a PayDetailInfo, or
                // the cast fails.
                InfoResult result = (InfoResult) message.obj;
                showDetail((PayDetailInfo) result.getData());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout holds the views that the BindView fields name.
        setContentView(R.layout.activity_holiday_pay_detail);
    }
}
