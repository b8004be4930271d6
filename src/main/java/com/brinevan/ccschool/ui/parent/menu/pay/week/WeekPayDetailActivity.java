/*
 * Shows one weekend-class payment record. onInitView reads the "id" extra and requests
 * getOrderInfo, and onMessage passes the reply to showDetail, which fills the text views. Leaving
 * by the title-bar back button or the system back key sets RESULT_OK before finishing, so the
 * caller can react the same way to either exit.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.week;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.pay.PayDetailInfo;
import com.brinevan.ccschool.network.api.ParentRequester;

public class WeekPayDetailActivity extends MyBasicActivty {
    @BindView(R.id.this_pay_time)
    private TextView payTimeTxt;
    @BindView(R.id.s_y_money)
    private TextView remainMoneyTxt;
    @BindView(R.id.history_money)
    private TextView historyMoneyTxt;
    @BindView(R.id.this_pay_week)
    private TextView payWeekTxt;
    @BindView(R.id.z_k_lv)
    private TextView discountRateTxt;
    @BindView(R.id.week_money)
    private TextView weekMoneyTxt;
    @BindView(R.id.z_s_week)
    private TextView giveWeeksTxt;
    @BindView(R.id.x_f_yxq)
    private TextView validDateTxt;
    @BindView(R.id.s_j_pay)
    private TextView payMoneyTxt;
    @BindView(R.id.j_q_money)
    private TextView arrearsMoneyTxt;
    @BindView(R.id.next_pay_time)
    private TextView nextPayTimeTxt;
    @BindView(R.id.b_f_time)
    private TextView changeTimeTxt;
    @BindView(R.id.book_money)
    private TextView bookMoneyTxt;
    @BindView(R.id.yh_money)
    private TextView voucherMoneyTxt;

    private ParentRequester presenter;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_pay_detail);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        initTitleBar(true, "周末班缴费详情", false);
        setBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        presenter = registerLogic(new ParentRequester(this));
        // The id comes only from the launching intent. No id means a request with null is sent.
        orderId = getIntent().getStringExtra("id");
        showLoadingDialog();
        presenter.getOrderInfo(orderId);
    }

    /**
     * Money fields get a "￥" prefix, while dates, counts and the discount are shown as returned.
     * validDateTxt gets getStartDate() and changeTimeTxt gets getChargeDate().
     */
    public void showDetail(PayDetailInfo payDetailInfo) {
        payTimeTxt.setText(payDetailInfo.getOrderDate());
        remainMoneyTxt.setText(String.format("￥%s", payDetailInfo.getBeforeBalance()));
        historyMoneyTxt.setText(String.format("￥%s", payDetailInfo.getBeforeArrearage()));
        payWeekTxt.setText(payDetailInfo.getWeekCount());
        weekMoneyTxt.setText(String.format("￥%s", payDetailInfo.getWeekClassMoney()));
        discountRateTxt.setText(payDetailInfo.getDiscount());
        giveWeeksTxt.setText(payDetailInfo.getGivedWeeks());
        validDateTxt.setText(payDetailInfo.getStartDate());
        payMoneyTxt.setText(String.format("￥%s", payDetailInfo.getPayMoney()));
        arrearsMoneyTxt.setText(String.format("￥%s", payDetailInfo.getTheArrearsMoney()));
        nextPayTimeTxt.setText(payDetailInfo.getNextPayDate());
        changeTimeTxt.setText(payDetailInfo.getChargeDate());
        voucherMoneyTxt.setText(String.format("￥%s", payDetailInfo.getVoucherMoney()));
        bookMoneyTxt.setText(String.format("￥%s", payDetailInfo.getMatMoney()));
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // The reply is cast and shown without checkResponse, unlike the payment screen.
        if (msg.what == R.id.getOrderInfo) {
            PayDetailInfo payDetailInfo = (PayDetailInfo) ((InfoResult) msg.obj).getData();
            showDetail(payDetailInfo);
        }
    }

    @Override
    public void onBackPressed() {
        // Returns OK for a plain back press too, matching the title-bar handler.
        setResult(RESULT_OK);
        finish();
    }
}
