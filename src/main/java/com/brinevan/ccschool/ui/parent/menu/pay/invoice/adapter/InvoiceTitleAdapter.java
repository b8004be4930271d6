/*
 * Binds each invoice title to a row with its tax name and tax number. The default label is shown
 * only when getIsDefault() returns 1.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.invoice.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.pay.invoice.InvoiceTitleInfo;

import java.util.List;

public class InvoiceTitleAdapter extends
		BaseQuickAdapter<InvoiceTitleInfo, BaseViewHolder> {

	public InvoiceTitleAdapter(int layoutResId, @Nullable List<InvoiceTitleInfo> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, InvoiceTitleInfo item) {
		helper.setText(R.id.invoice_title_txt, item.getTaxName())
				.setText(R.id.invoice_num_txt, item.getTaxNum())
				.setVisible(R.id.default_txt, item.getIsDefault() == 1);
	}

}
