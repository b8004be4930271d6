/*
 * Shows one weekend-class payment record. On start it reads the record id and other extras from
 * the launching intent and requests getOrderInfo with that id. When the response arrives, the
 * returned PayDetailInfo is copied field by field into the twelve bound text views.
 */
package com.brinevan.ccschool.ui.parent.menu.pay;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.logic.model.parent.PayDetailInfo;

public class WeekPayDetailActivity extends BasicActivity {

    private String recordId;
    private String payTime;
    private String payWeek;
    private String payMoney;

    @BindView(id = R.id.this_pay_time)
    private TextView payTimeText;
    @BindView(id = R.id.s_y_money)
    private TextView remainMoneyText;
    @BindView(id = R.id.history_money)
    private TextView historyMoneyText;
    @BindView(id = R.id.this_pay_week)
    private TextView thisPayWeekText;
    @BindView(id = R.id.week_money)
    private TextView weekMoneyText;
    @BindView(id = R.id.z_k_lv)
    private TextView discountText;
    @BindView(id = R.id.z_s_week)
    private TextView givenWeeksText;
    @BindView(id = R.id.x_f_yxq)
    private TextView startDateText;
    @BindView(id = R.id.s_j_pay)
    private TextView payMoneyText;
    @BindView(id = R.id.j_q_money)
    private TextView arrearsMoneyText;
    @BindView(id = R.id.next_pay_time)
    private TextView nextPayTimeText;
    @BindView(id = R.id.b_f_time)
    private TextView chargeDateText;

    private ParentRequester payLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_pay_detail);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleBar(true, "周末班缴费详情", false);
        payLogic = registerLogic(new ParentRequester(this));
        // Only the "id" extra is sent to the server; the time, week and money extras are just
        // stored in fields.
        recordId = getIntent().getStringExtra("id");
        payTime = getIntent().getStringExtra("time");
        payWeek = getIntent().getStringExtra("payWeek");
        payMoney = getIntent().getStringExtra("payMoney");

        showLoading();
        payLogic.getOrderInfo(recordId);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // The result data is cast and displayed directly, with no response check before use.
            case R.id.getOrderInfo: {
                PayDetailInfo orderDeail = (PayDetailInfo) ((InfoResult) msg.obj).getData();
                showPayDetail(orderDeail);
            }
            break;
        }
    }

    /**
     * Each field is shown as the string returned by the server, with "￥" added in front of the
     * balance, weekly fee, paid amount and arrears amount.
     */
    public void showPayDetail(PayDetailInfo info) {
        payTimeText.setText(info.getOrderDate());
        remainMoneyText.setText(String.format("￥%s", info.getBeforeBalance()));
        historyMoneyText.setText(info.getBeforeArrearage());
        thisPayWeekText.setText(info.getWeekCount());
        weekMoneyText.setText(String.format("￥%s", info.getWeekClassMoney()));
        discountText.setText(info.getDiscount());
        givenWeeksText.setText(info.getGivedWeeks());
        startDateText.setText(info.getStartDate());
        payMoneyText.setText(String.format("￥%s", info.getPayMoney()));
        arrearsMoneyText.setText(String.format("￥%s", info.getTheArrearsMoney()));
        nextPayTimeText.setText(info.getNextPayDate());
        chargeDateText.setText(info.getChargeDate());
    }
}
