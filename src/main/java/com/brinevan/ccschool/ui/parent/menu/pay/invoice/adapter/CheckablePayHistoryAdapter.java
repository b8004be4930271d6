/*
 * Binds a payment record to a row with a checkbox, for picking orders to invoice. The checkbox
 * only mirrors the item's checked flag and has no listener here, so selection changes must set the
 * flag and then notify the adapter.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.invoice.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.pay.PayHistoryDetailInfo;

import java.util.List;

public class CheckablePayHistoryAdapter extends
		BaseQuickAdapter<PayHistoryDetailInfo, BaseViewHolder> {

	public CheckablePayHistoryAdapter(int layoutResId,
			@Nullable List<PayHistoryDetailInfo> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, PayHistoryDetailInfo item) {
		helper.setImageResource(
				R.id.pay_type_img,
				item.getPayType().equals("微信支付") ? R.drawable.wechat_icon
						: R.drawable.alipay_icon)
				.setText(R.id.pay_time, item.getOrderDate())
				.setText(R.id.pay_money, item.getPayMoney())
				.setChecked(R.id.check_box,item.isChecked());
		// Type 1 appends the week count with "周" and type 2 appends it with "次课". Types 10 and 11
		// show the description alone, and other types do not set pay_type_txt.
		if (item.getOrderType().equals("1")) {
			helper.setText(R.id.pay_type_txt, item.getOrderDesc() + " "
					+ item.getWeekCount() + "周");
		} else if (item.getOrderType().equals("2")) {
			helper.setText(R.id.pay_type_txt, item.getOrderDesc() + " "
					+ item.getWeekCount() + "次课");
		} else if (item.getOrderType().equals("10")) {
			helper.setText(R.id.pay_type_txt, item.getOrderDesc());
		} else if (item.getOrderType().equals("11")) {
			helper.setText(R.id.pay_type_txt, item.getOrderDesc());
		}
	}

}
