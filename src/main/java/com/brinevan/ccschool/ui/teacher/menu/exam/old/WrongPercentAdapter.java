/*
 * Fills each list row with one preformatted string; the text is shown as given and is not parsed
 * or changed.
 */
package com.brinevan.ccschool.ui.teacher.menu.exam.old;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;

import java.util.List;

public class WrongPercentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
	public WrongPercentAdapter(int layoutResId, @NonNull List<String> data) {
		super(layoutResId, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, String item) {
		helper.setText(R.id.wrong_percent_txt, item);
	}
}
