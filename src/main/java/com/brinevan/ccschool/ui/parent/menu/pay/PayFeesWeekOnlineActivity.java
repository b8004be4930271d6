/*
 * Lets a parent pay weekend-class fees for a chosen number of weeks through Alipay or WeChat Pay.
 * initView requests the current charge info; its answer fills the screen and is kept as
 * feesDetail. Typing a week count recomputes the gift weeks and the amount in moneyText. The pay
 * button opens a menu whose choice sets payType and submits an order. The order answer stores
 * orderInfo and payUrl and starts the chosen SDK. The Alipay callback, or a broadcast carrying the
 * WeChat result, then asks for the order status, and a confirmed order opens PaySuccessActivity.
 */
package com.brinevan.ccschool.ui.parent.menu.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.library_pay.PayCallback;
import android.library_pay.PayHelper;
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
import com.google.gson.GsonBuilder;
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

/**
 * 周末班缴费界面
 * 
 */
public class PayFeesWeekOnlineActivity extends BasicActivity {

	@BindView(id = R.id.week_money)
	private TextView weekMoneyText;

	@BindView(id = R.id.z_k_lv)
	private TextView discountText;

	@BindView(id = R.id.history_money)
	private TextView historyMoneyText;

	@BindView(id = R.id.z_s_week)
	private TextView giveWeekText;

	@BindView(id = R.id.x_f_yxq)
	private TextView validDateText;

	@BindView(id = R.id.next_pay_time)
	private TextView nextPayTimeText;

	@BindView(id = R.id.b_f_time)
	private TextView changeDateText;

	@BindView(id = R.id.pay_detail)
	private TextView payDetailText;

	@BindView(id = R.id.money_txt)
	private TextView moneyText;

	private ParentRequester payLogic;

	@BindView(id = R.id.week_num_edit)
	private EditText weekNumEdit;

	@BindView(id = R.id.pay_btn)
	private Button payBtn;

	private List<MenuItem> menuItems = new ArrayList<MenuItem>();

	private PayFeesDetailInfo feesDetail;
	private PayOrderInfo orderInfo;

	private String payUrl;

	/**
	 * 0 for Alipay, 1 for WeChat. The menu item sets it before the order request, so startPay
	 * picks the matching SDK when the answer arrives.
	 */
	private int payType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("REFRESH_PAY_STATUS");
		filter.addAction("CLOASE_ACTIVITY");
		// Registered before the layout and unregistered in onDestroy, so payment broadcasts reach
		// payReceiver from creation until destruction.
		registerReceiver(payReceiver, filter);
		setContentView(R.layout.activity_pay_fees_week_online);
	}

	@Override
	protected void initView() {
		super.initView();
		setTitleBar(true, "周末班缴费", false);

		payLogic = registerLogic(new ParentRequester(this));

		// 显示进度条
		showLoading();

		payLogic.getStuChargeInfo(0, 12);

		weekNumEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing before the charge info arrives does nothing, because the amount needs its
				// fee, discount and arrears values.
				if (feesDetail == null) {
					return;
				}
				if (s.toString().length() == 1 && s.toString().equals("0")) {
					// A lone leading zero is cleared. This fires the listener again with empty
					// text, which resets the figures to 0 weeks.
					s.clear();
				} else if (TextUtils.isEmpty(s)) {
					updateFeeInfo(0, 0);
				} else if (Integer.parseInt(s.toString()) >= feesDetail.getGiveWeekParm()) {
					int giveWeek = Integer.parseInt(s.toString()) / feesDetail.getGiveWeekParm();
					updateFeeInfo(giveWeek, Integer.parseInt(s.toString()));
				} else {
					updateFeeInfo(0, Integer.parseInt(s.toString()));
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
	 * 更新费用信息
	 * 
	 */
	public void updateFeeInfo(int giveWeek, int payWeeks) {
		Double weekFee = Double.parseDouble(feesDetail.getWeekFee());
		Double before;
		// Positive earlier arrears are treated as 0. Zero or negative values are kept and added as
		// their absolute value.
		if (Double.parseDouble(feesDetail.getBeforeArrearage()) > 0) {
			before = 0d;
		} else {
			before = Double.parseDouble(feesDetail.getBeforeArrearage());
		}
		Double discount = Double.parseDouble(feesDetail.getDiscountRate());
		// Example: a weekly fee of 120, 5 weeks, discount 0.8 and arrears -50 give 480 + 50 =
		// 530.0 after half-up rounding to two decimals.
		Double payMoney = BigDecimal.valueOf(payWeeks * weekFee * discount + Math.abs(before)).setScale(2, RoundingMode.HALF_UP).doubleValue();

		// The summary shows the signed arrears value, while the cost line shows its absolute
		// value.
		String normalText = String.format("本次缴费%d周，赠送%d周，历史欠费%s元", payWeeks, giveWeek, before);
		String costDetail = String.format("当前应缴资费：%s*%s+%s = %s", weekFee, payWeeks, Math.abs(before), payMoney);
		payDetailText.setText(String.format("缴费学生：%s\n%s\n%s", DensityUtil2.getStudentName(), normalText, costDetail));

		giveWeekText.setText(giveWeek + "");
		// moneyText is also what showPayMenu submits as the order amount, so the sum shown and the
		// sum ordered match.
		moneyText.setText(payMoney + "");
	}

	/**
	 * 处理Logic发送的结果
	 */
	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
			case R.id.getStuChargeInfo:
				if (checkResponse(msg)) {
					feesDetail = (PayFeesDetailInfo) ((InfoResult) msg.obj).getData();
					showFeesDetail(feesDetail);
				}
				break;
			case R.id.suborder:
				if (checkResponse(msg)) {
					orderInfo = (PayOrderInfo) ((InfoResult) msg.obj).getData();
					// For Alipay, payUrl is the order string handed to the SDK; for WeChat, it is
					// JSON that startPay parses into WxInfo.
					payUrl = orderInfo.getPayUrl();
					startPay();
				}
				break;
			case R.id.getOrderStatus:
				if (checkResponse(msg)) {
					// The data is read as a Boolean. True means the order is paid and opens the
					// success screen with this order's id.
					boolean ok = (Boolean) ((InfoResult) msg.obj).getData();
					if (ok) {
						Intent intent = new Intent(this, PaySuccessActivity.class);
						intent.putExtra("orderId", orderInfo.getOrderId());
						startActivity(intent);
					} else {
						showMessage("支付失败");
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 开启支付
	 * 
	 */
	public void startPay() {
		if (payType == 0) {
			PayHelper.payWithAlipay(PayFeesWeekOnlineActivity.this, payUrl, new PayCallback() {
				@Override
				public void onPayResult(String statusCode) {
					// Alipay result codes: 9000 means paid, which is then confirmed with the
					// server by an order-status query; 4000 means failed; 6001 means cancelled by
					// the user. Any other code shows nothing.
					if (statusCode.equals("9000")) {
						showLoading();
						payLogic.getOrderStatus(orderInfo.getOutOrderId());
					} else if (statusCode.equals("4000")) {
						showMessage("支付失败！");
					} else if (statusCode.equals("6001")) {
						showMessage("取消支付！");
					}
				}
			});
		} else {
			// payUrl must be JSON whose fields map onto the WeChat PayReq. The outcome is handled
			// by payReceiver when a REFRESH_PAY_STATUS broadcast arrives.
			WxInfo info = new GsonBuilder().create().fromJson(payUrl, WxInfo.class);
			PayReq req = new PayReq();
			req.appId = info.getAppid();
			req.partnerId = info.getPartnerid();
			req.prepayId = info.getPrepayid();
			req.packageValue = info.getPackageName();
			req.nonceStr = info.getNoncestr();
			req.timeStamp = info.getTimestamp();
			req.sign = info.getSign();
			PayHelper.payWithWechat(PayFeesWeekOnlineActivity.this, req);
		}
	}

	/**
	 * 显示支付菜单
	 * 
	 */
	public void showPayMenu() {
		menuItems.clear();
		BottomMenuFragment menuFragment = new BottomMenuFragment();
		MenuItem item1 = new MenuItem();
		item1.setLabel("支付宝支付");
		item1.setListener(new MenuItemClickListener(menuFragment, item1) {
			@Override
			public void onClickMenuItem(View v, MenuItem item) {
				showLoading();
				payType = 0;
				// Submits the week text and the amount shown in moneyText. The third argument is 1
				// for this Alipay item and 2 for the WeChat item below.
				payLogic.subOrder(0, weekNumEdit.getText().toString(), 1, moneyText.getText().toString());
			}
		});
		MenuItem item2 = new MenuItem();
		item2.setLabel("微信支付");
		item2.setListener(new MenuItemClickListener(menuFragment, item2) {
			@Override
			public void onClickMenuItem(View v, MenuItem item) {
				showLoading();
				payType = 1;
				payLogic.subOrder(0, weekNumEdit.getText().toString(), 2, moneyText.getText().toString());
			}
		});
		menuItems.add(item1);
		menuItems.add(item2);
		menuFragment.setMenuItems(menuItems);
		menuFragment.show(getFragmentManager(), "PayFees");
	}

	public void showFeesDetail(PayFeesDetailInfo info) {
		weekMoneyText.setText(String.format("￥%s", info.getWeekFee()));
		discountText.setText(info.getDiscountRate());
		// Uses the same rule as updateFeeInfo, so positive arrears display as ￥0.
		historyMoneyText.setText(String.format("￥%s", Double.parseDouble(info.getBeforeArrearage()) > 0 ? "0" : info.getBeforeArrearage()));
		giveWeekText.setText(info.getGiveWeeks());
		validDateText.setText(info.getValidDate());
		nextPayTimeText.setText(info.getNextPayDate());
		changeDateText.setText(info.getChangeDate());
		// Until a week count is typed, the detail text and amount are the server's own summary
		// from getPayAmount.
		payDetailText.setText(String.format("缴费学生：%s\n%s\n%s", DensityUtil2.getStudentName(), info.getPayAmount().getPayResultDesc(), info.getPayAmount().getPayResultInfo()));
		moneyText.setText(info.getPayAmount().getPayMoney());
	}

	/**
	 * 支付成功后刷新数据和关闭Activity
	 */
	private BroadcastReceiver payReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("REFRESH_PAY_STATUS")) {
				// WeChat result codes: 0 means success, -1 error and -2 cancelled. A missing
				// errCode reads as 0 and leads to a status query. That query needs orderInfo from
				// an earlier order answer.
				int errCode = intent.getIntExtra("errCode", 0);
				if (errCode == 0) {
					showLoading();
					payLogic.getOrderStatus(orderInfo.getOutOrderId());
				} else if (errCode == -1) {
					showMessage("支付失败！");
				} else if (errCode == -2) {
					showMessage("取消支付！");
				}
			} else {
				// The only other registered action, "CLOASE_ACTIVITY", closes the screen.
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(payReceiver);
	}
}
