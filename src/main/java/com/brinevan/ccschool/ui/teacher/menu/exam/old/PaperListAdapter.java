/*
 * Binds each paper's name and test time into a list row and makes the row's detail and score
 * buttons report clicks through the adapter's item-child click callback, so the hosting screen
 * decides what each button opens.
 */
package com.brinevan.ccschool.ui.teacher.menu.exam.old;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.paper.PaperInfo;

import java.util.List;

public class PaperListAdapter extends BaseQuickAdapter<PaperInfo, BaseViewHolder> {
	public PaperListAdapter(int layoutResId, @NonNull List<PaperInfo> data) {
		super(layoutResId, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, PaperInfo item) {
		// addOnClickListener registers these child views with BaseQuickAdapter, so a tap on either
		// button goes to the item-child listener rather than the item-click listener.
		helper.setText(R.id.paper_name_txt, item.getTestPaperName())
				.setText(R.id.paper_time, item.getTestTime()).addOnClickListener(R.id.detail_btn).addOnClickListener(R.id.score_btn);
	}
}
