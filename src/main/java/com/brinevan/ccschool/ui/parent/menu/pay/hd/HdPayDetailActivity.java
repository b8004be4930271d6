/*
 * Shows the payment details of one activity order. onInitView sets the title, creates a
 * ParentRequester and asks it for the order named by the "id" intent extra. The reply comes back
 * to onMessage keyed by R.id.getActiveOrderInfo; its InfoResult data is cast to PayHdDetailInfo
 * and written into the bound TextViews by showDetail.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.hd;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.pay.PayHdDetailInfo;
import com.brinevan.ccschool.network.api.ParentRequester;

/**
 * 描述:活动缴费详情
 */
public class HdPayDetailActivity extends MyBasicActivty {

    @BindView(R.id.history_name)
    TextView nameTxt;
    @BindView(R.id.history_time)
    TextView timeTxt;
    @BindView(R.id.sponsor_txt)
    TextView sponsorTxt;
    @BindView(R.id.h_d_pay)
    TextView hdPayTxt;
    @BindView(R.id.y_h_money)
    TextView yhMoneyTxt;
    @BindView(R.id.s_j_pay)
    TextView sjPayTxt;
    @BindView(R.id.s_j_money)
    TextView sjMoneyTxt;

    private ParentRequester presenter;

    private String activityId;

    @Override
    protected void onInitView() {
        super.onInitView();
        // The title is a fixed escaped string.
        setTitleBar(true, "\u6d3b\u52a8\u7f34\u8d39\u8be6\u60c5", false);
        presenter = createLogic(new ParentRequester(this));
        activityId = getIntent().getStringExtra("id");
        dismissDialog();
        // The result is delivered asynchronously to onMessage rather than returned here.
        presenter.getActiveOrderInfo(activityId);

    }

    /**
     * 显示数据
     */
    public void showDetail(PayHdDetailInfo data) {
        nameTxt.setText(data.getTitle());
        // The start and end times are joined by a fixed escaped separator.
        timeTxt.setText(data.getStartTime() + "\u81f3" + data.getEndTime());
        sponsorTxt.setText(data.getOrgUnit());
        // The activity fee, discount and paid amounts are each shown with the same fixed prefix
        // symbol before the value.
        hdPayTxt.setText(String.format("\uffe5%s", data.getActiveMoney()));
        yhMoneyTxt.setText(String.format("\uffe5%s", data.getDiscountMoney()));
        sjPayTxt.setText(data.getOrderDate());
        sjMoneyTxt.setText(String.format("\uffe5%s", data.getPaidMoney()));
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getActiveOrderInfo:
                // message.obj carries an InfoResult whose data must be a PayHdDetailInfo for this
                // message id.
                InfoResult result = (InfoResult) message.obj;
                showDetail((PayHdDetailInfo) result.getData());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout supplies the views that the BindView fields name.
        setContentView(R.layout.activity_hd_pay_detail);
    }
}
