/*
 * Shows a confirmation screen for paying an activity fee and drives the payment through to the
 * success screen. Intent extras fill the header, then getStuCharge asks for the charge, and its
 * reply in onMessage shows any discount and the total. Tapping submit opens a two-item menu that
 * sets payType and requests activeSubOrder; that reply stores payInfo and sdkUrl, and startPay
 * hands them to Alipay or WeChat. Success on either path queries getOrderStatus with the outer
 * order id. A non-empty order time opens PaySuccessActivity, and an OK result from it closes this
 * screen with OK.
 */
package com.brinevan.ccschool.ui.parent.message.hd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.WxInfo;
import com.brinevan.ccschool.logic.model.parent.pay.hd.CCOrderInfo;
import com.brinevan.ccschool.logic.model.parent.pay.hd.HdPayInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.pay.PayHelper;
import com.brinevan.ccschool.pay.PayResultCallback;
import com.brinevan.ccschool.ui.parent.menu.pay.PaySuccessActivity;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CCOrderActivity extends MyBasicActivty {

	@BindView(R.id.hd_title_txt)
	private TextView titleTxt;

	@BindView(R.id.price_txt)
	private TextView priceTxt;

	@BindView(R.id.school_txt)
	private TextView schoolTxt;

	@BindView(R.id.time_txt)
	private TextView timeTxt;

	@BindView(R.id.yh_price_txt)
	private TextView yhPriceTxt;

	@BindView(R.id.discount_reason_txt)
	private TextView discountReasonTxt;

	@BindView(R.id.total_price_txt)
	private TextView totalPriceTxt;

	@BindView(R.id.submit_btn)
	private Button submitBtn;

	@BindView(R.id.yh_lay)
	private View yhLay;

	private ParentRequester presenter;

	private String schoolName;

	private String activityName;

	private String price;

	private String activityTime;

	private String schoolId;

	/**
	 * Replaced by the getStuCharge reply; its total pay is shown and later passed to the success
	 * screen, so until that reply arrives the initial instance is what gets read.
	 */
	private CCOrderInfo orderInfo = new CCOrderInfo();

	private List<MenuItem> menuItems = new ArrayList<>();

	/**
	 * 1 means Alipay and 2 means WeChat; a menu click sets it before activeSubOrder, and startPay
	 * and the success screen read it afterwards.
	 */
	private int payType;

	/**
	 * Replaced by the activeSubOrder reply; its outer order id drives the status checks and its
	 * local order id goes to the success screen.
	 */
	private HdPayInfo payInfo = new HdPayInfo();

	/**
	 * For Alipay this is the order string passed to PayHelper; for WeChat it is a JSON object
	 * parsed into WxInfo.
	 */
	private String sdkUrl;

	private String activityId;

	/**
	 * Receives the WeChat outcome as errCode: 0 starts a status check, -1 and -2 show failure or
	 * cancel, and other codes are ignored. Because the default is 0, a broadcast without errCode
	 * is treated as success.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("REFRESH_PAY_STATUS")) {
				int code = intent.getIntExtra("errCode", 0);
				if (code == 0) {
					dismissDialog();
					presenter.getOrderStatus(payInfo.getOutOrderID());
				} else if (code == -1) {
					showMessage("支付失败！");
				} else if (code == -2) {
					showMessage("取消支付！");
				}
			}
		}
	};

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "确认订单", false);
		// presenter must exist before getStuCharge below and before any menu click or payment
		// callback uses it.
		presenter = createLogic(new ParentRequester(this));

		schoolName = getIntent().getStringExtra("schoolName");
		// Extra keys must match the ones the launching screen puts; a missing extra leaves the
		// field null.
		activityName = getIntent().getStringExtra("activiName");
		price = getIntent().getStringExtra("price");
		activityTime = getIntent().getStringExtra("activiTime");
		activityId = getIntent().getStringExtra("activiId");
		schoolId = getIntent().getStringExtra("schoolId");

		titleTxt.setText(activityName);
		priceTxt.setText("￥" + price);
		schoolTxt.setText(schoolName);
		timeTxt.setText(activityTime);

		submitBtn.setOnClickListener(view -> showPayMenu());
		dismissDialog();
		// The answer comes back in onMessage under R.id.getStuCharge.
		presenter.getStuCharge(activityId, schoolId);
	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
			case R.id.getStuCharge:
				if (handleResult(msg)) {
					InfoResult info = (InfoResult) msg.obj;
					orderInfo = (CCOrderInfo) info.getData();
					// The discount row shows only for a positive discount; 0 hides yh_lay
					// entirely.
					if (orderInfo.getDiscountMoney() > 0) {
						yhLay.setVisibility(View.VISIBLE);
						yhPriceTxt.setText(String.format("￥%s", orderInfo.getDiscountMoney()));
						discountReasonTxt.setText(orderInfo.getDiscountReason());
					} else {
						yhLay.setVisibility(View.GONE);
					}
					totalPriceTxt.setText(String.format("￥%s", orderInfo.getTotalPay()));
				}
				break;
			case R.id.activeSubOrder:
				if (handleResult(msg)) {
					InfoResult info = (InfoResult) msg.obj;
					// payInfo is stored before startPay so the later status check and the success
					// screen use this order's ids.
					payInfo = (HdPayInfo) info.getData();
					sdkUrl = payInfo.getSdkUrl();
					startPay();
				}
				break;
			case R.id.getOrderStatus:
				if (handleResult(msg)) {
					InfoResult info = (InfoResult) msg.obj;
					// The reply data is taken as the order time; a null or empty value means the
					// order isn't paid and shows failure.
					String orderTime = (String) info.getData();
					if (!TextUtils.isEmpty(orderTime)) {
						Intent intent = new Intent(this, PaySuccessActivity.class);
						intent.putExtra("orderId", payInfo.getLocalOrderID());
						intent.putExtra("orderType", 2);
						intent.putExtra("payType", payType);
						intent.putExtra("payMoney", orderInfo.getTotalPay());
						intent.putExtra("orderDate", orderTime);
						// onActivityResult matches request code 10026 to close this screen after
						// the success screen returns OK.
						startActivityForResult(intent, 10026);
					} else {
						showMessage("支付失败");
					}
				}
				break;
			default:
				break;
		}
	}

	public void showPayMenu() {
		// The list is a field, so clearing it keeps repeated taps from adding the two items again.
		menuItems.clear();
		BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
		MenuItem aliPay = new MenuItem();
		aliPay.setSubtitle("支付宝支付");
		aliPay.setListener(new MenuItemClickListener(bottomMenuFragment, aliPay) {
			@Override
			public void onMenuItemClick(View view, MenuItem item) {
				dismissDialog();
				payType = 1;/*支付宝*/
				presenter.activeSubOrder(payType, activityId, schoolId);
			}
		});
		MenuItem wxPay = new MenuItem();
		wxPay.setSubtitle("微信支付");
		wxPay.setListener(new MenuItemClickListener(bottomMenuFragment, wxPay) {
			@Override
			public void onMenuItemClick(View view, MenuItem item) {
				dismissDialog();
				payType = 2;/*微信*/
				presenter.activeSubOrder(payType, activityId, schoolId);
			}
		});

		menuItems.add(aliPay);
		menuItems.add(wxPay);
		bottomMenuFragment.setItems(menuItems);
		bottomMenuFragment.show(getFragmentManager(), "PayFees");
	}

	public void startPay() {
		// Any payType other than 1 takes the WeChat branch.
		if (payType == 1) {
			PayHelper.payWithAlipay(this, sdkUrl, new PayResultCallback() {
				@Override
				public void onResult(String result) {
					// "9000" counts as paid and starts the status check, "4000" shows failure,
					// "6001" shows cancel, and any other code shows nothing.
					if (result.equals("9000")) {
						dismissDialog();
						presenter.getOrderStatus(payInfo.getOutOrderID());
					} else if (result.equals("4000")) {
						showMessage("支付失败！");
					} else if (result.equals("6001")) {
						showMessage("取消支付！");
					}
				}
			});
		} else {
			Gson gson = new GsonBuilder().create();
			// No result callback is given on this path; the outcome is handled only through
			// refreshReceiver.
			WxInfo wxInfo = gson.fromJson(sdkUrl, WxInfo.class);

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the success screen closes this screen and passes OK back to its
		// caller.
		if (resultCode == RESULT_OK && requestCode == 10026) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("REFRESH_PAY_STATUS");
		// Registered here and unregistered in onDestroy, so the receiver stays active while the
		// WeChat app or the success screen is in front.
		registerReceiver(refreshReceiver, intentFilter);
		setContentView(R.layout.activity_cc_order);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}
}
