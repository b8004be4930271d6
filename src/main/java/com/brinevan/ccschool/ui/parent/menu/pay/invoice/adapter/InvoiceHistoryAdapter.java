/*
 * Binds each invoice record to a row, showing its creation time, invoice name and total amount as
 * text, with no extra logic.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.invoice.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.pay.invoice.InvoiceHistoryInfo;

import java.util.List;

public class InvoiceHistoryAdapter extends
		BaseQuickAdapter<InvoiceHistoryInfo, BaseViewHolder> {

	public InvoiceHistoryAdapter(int layoutResId,
			@Nullable List<InvoiceHistoryInfo> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, InvoiceHistoryInfo item) {
		helper.setText(R.id.invoice_time_txt, item.getCreateTime())
				.setText(R.id.detail_txt, item.getInvoiceName())
				.setText(R.id.money_txt, item.getTotalPay());
	}

}
