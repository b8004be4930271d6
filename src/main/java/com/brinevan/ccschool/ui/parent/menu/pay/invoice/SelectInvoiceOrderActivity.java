/*
 * Lists the parent's orders that have no invoice yet and lets the user tick the ones to invoice.
 * The list arrives through onMessage, which builds the adapter over it. A row click, or the right
 * title button that checks or unchecks every order, changes the checked flags on the items. Each
 * of these then calls refreshSummary, which rebuilds checkedOrders, the total, the joined IDs and
 * the button label. The next button passes those values to InvoiceOrderActivity, and this screen
 * finishes once that activity returns RESULT_OK.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.pay.PayHistoryDetailInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.pay.invoice.adapter.CheckablePayHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectInvoiceOrderActivity extends MyBasicActivty {

	@BindView(R.id.recyclerview)
	private RecyclerView recyclerView;

	@BindView(R.id.bottom_lay)
	private View bottomLayout;

	@BindView(R.id.order_detail_txt)
	private TextView orderDetailTxt;

	@BindView(R.id.next_txt)
	private TextView nextTxt;

	private CheckablePayHistoryAdapter orderAdapter;

	/**
	 * Holds the items from the server response, and the adapter shows this same list, so a checked
	 * flag set here also appears in the row.
	 */
	private List<PayHistoryDetailInfo> orderList = new ArrayList<>();

	/**
	 * Rebuilt from scratch by each refreshSummary call, so it never keeps stale entries.
	 */
	private List<PayHistoryDetailInfo> checkedOrders = new ArrayList<>();

	private double totalPay;

	/**
	 * Comma-joined IDs of the checked orders, for example "3,7,9".
	 */
	private String orderIds;

	private ParentRequester presenter;

	private void initAdapter() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		orderAdapter = new CheckablePayHistoryAdapter(
				R.layout.activity_select_invoice_order_item, orderList);
		orderAdapter.bindToRecyclerView(recyclerView);
		orderAdapter.setEmptyView(R.layout.layout_date_empty_view);
		recyclerView.setAdapter(orderAdapter);
		orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter helper, View view, int position) {
				// Flips the checked flag on the item itself, and the adapter reads it back in
				// convert.
				boolean isChecked = orderAdapter.getItem(position).isChecked();
				orderAdapter.getItem(position).setChecked(!isChecked);
				orderAdapter.notifyItemChanged(position);
				refreshSummary();
			}
		});
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "选择开票订单", true);
		presenter = createLogic(new ParentRequester(this));
		setRightButtonTextStr("全选");
		dismissDialog();
		// The response is handled in onMessage, and the adapter does not exist until it arrives.
		presenter.getChargeUnInvoiceHistory();
		setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only states 0 and 1 are handled, and refreshSummary later sets the state again
				// from the actual counts.
				if (selectAllState == 0) {
					selectAllState = 1;
					for (PayHistoryDetailInfo item : orderList) {
						item.setChecked(true);
					}
				} else if (selectAllState == 1) {
					selectAllState = 0;
					for (PayHistoryDetailInfo item : orderList) {
						item.setChecked(false);
					}
				}
				// The button can be pressed before the response arrives, when orderList is still
				// empty and no adapter exists.
				if (orderAdapter != null) {
					orderAdapter.notifyDataSetChanged();
				}
				refreshSummary();
			}
		});
		nextTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectInvoiceOrderActivity.this,
						InvoiceOrderActivity.class);
				intent.putExtra("orderNum", checkedOrders.size());
				intent.putExtra("orderMoney", AppUtils.formatDecimal(totalPay));
				intent.putExtra("strOrderIds", orderIds);
				// The request code must match the 10027 checked in onActivityResult.
				startActivityForResult(intent, 10027);
			}
		});
	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
			case R.id.getChargeUnInvoiceHistory:
				if (handleResult(msg)) {
					InfoResult infoResult = (InfoResult) msg.obj;
					// Replaces the list rather than filling it, so the adapter is built here over
					// the new list instead of in onInitView.
					orderList = infoResult.getRawListData();
					initAdapter();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Collects the checked items, then shows or hides the bottom bar. It sets the button label to
	 * "取消" when all items are checked and "全选" otherwise, and computes the total and the ID
	 * string.
	 */
	public void refreshSummary() {
		checkedOrders.clear();
		for (PayHistoryDetailInfo item : orderList) {
			if (item.isChecked()) {
				checkedOrders.add(item);
			}
		}
		if (checkedOrders.size() > 0) {
			if (bottomLayout.getVisibility() == View.GONE) {
				bottomLayout.setVisibility(View.VISIBLE);
			}
			if (checkedOrders.size() == orderList.size()) {
				setRightButtonTextStr("取消");
				selectAllState = 1;
			} else if (checkedOrders.size() < orderList.size()) {
				setRightButtonTextStr("全选");
				selectAllState = 0;
			}
			// Example: two orders paying "12.5" and "7.5" give 20.0. A payMoney that is not a
			// number makes parseDouble throw.
			totalPay = 0;
			StringBuffer sb = new StringBuffer();
			for (PayHistoryDetailInfo item : checkedOrders) {
				double money = Double.parseDouble(item.getPayMoney());
				totalPay += money;
				sb.append(item.getID());
				sb.append(",");
			}
			// Drops the trailing comma, so "3,7,9," becomes "3,7,9". The buffer is never empty
			// here because at least one order is checked.
			orderIds = sb.substring(0, sb.length() - 1);
			orderDetailTxt.setText(Html.fromHtml(String.format(
					getString(R.string.invoice_order_txt), checkedOrders.size(),
					AppUtils.formatDecimal(totalPay))));
		} else {
			setRightButtonTextStr("全选");
			selectAllState = 0;
			bottomLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									@Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This screen closes once the next one finishes successfully.
		if (resultCode == RESULT_OK) {
			if (requestCode == 10027) {
				finish();
			}
		}
	}

	// 0: the right button selects all, 1: the right button clears the selection
	private int selectAllState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_invoice_order);
	}

}
