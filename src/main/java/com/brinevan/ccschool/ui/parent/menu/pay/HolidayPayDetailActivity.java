/*
 * Shows the details of one holiday-class payment order. initView takes the order id from the "id"
 * extra, shows the loading indicator and requests the order. onResponse takes the
 * R.id.getOrderInfo answer and casts its data to PayDetailInfo. showPayDetail then copies that
 * object's fields into the bound text views.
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

/**
 * 假期班缴费详情界面
 * 
 */
public class HolidayPayDetailActivity extends BasicActivity {

	@BindView(id = R.id.this_pay_time)
	TextView payTimeText;

	@BindView(id = R.id.history_money)
	TextView historyMoneyText;

	@BindView(id = R.id.this_pay_week)
	TextView payWeekText;

	@BindView(id = R.id.k_c_pay)
	TextView kcPayText;

	@BindView(id = R.id.z_k_lv)
	TextView discountText;

	@BindView(id = R.id.x_f_yxq)
	TextView validDateText;

	@BindView(id = R.id.s_j_pay)
	TextView sjPayText;

	@BindView(id = R.id.j_q_money)
	TextView arrearsText;

	private ParentRequester payLogic;

	private String orderId;

	private String payTime;
	private String payWeek;
	private String payMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_holiday_pay_detail);
	}

	@Override
	protected void initView() {
		super.initView();
		setTitleBar(true, "假期班缴费", false);

		payLogic = registerLogic(new ParentRequester(this));

		orderId = getIntent().getStringExtra("id");
		payTime = getIntent().getStringExtra("time");
		payWeek = getIntent().getStringExtra("payWeek");
		payMoney = getIntent().getStringExtra("payMoney");

		// 显示进度条
		showLoading();
		// Every value on screen comes from this request's answer rather than from the intent
		// extras.
		payLogic.getOrderInfo(orderId);
	}

	/**
	 * 处理Logic发送的结果
	 */
	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
			case R.id.getOrderInfo:
				// getData is cast straight to PayDetailInfo and showPayDetail reads it at once, so
				// the answer's data must be a non-null PayDetailInfo.
				PayDetailInfo info = (PayDetailInfo) ((InfoResult) msg.obj).getData();
				showPayDetail(info);
				break;
			default:
				break;
		}
	}

	public void showPayDetail(PayDetailInfo info) {
		payTimeText.setText(info.getOrderDate());
		historyMoneyText.setText(info.getBeforeArrearage());
		payWeekText.setText(info.getWeekCount());
		// The weekly class fee, paid amount and arrears get a yuan sign before the server's
		// string, e.g. "￥120". The discount, dates, week count and earlier arrears appear as
		// received.
		kcPayText.setText(String.format("￥%s", info.getWeekClassMoney()));
		discountText.setText(info.getDiscount());
		validDateText.setText(info.getStartDate());
		sjPayText.setText(String.format("￥%s", info.getPayMoney()));
		arrearsText.setText(String.format("￥%s", info.getTheArrearsMoney()));
	}
}
