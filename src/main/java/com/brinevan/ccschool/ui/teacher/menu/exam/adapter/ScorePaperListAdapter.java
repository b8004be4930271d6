/*
 * Binds each exam paper row: the type label, whose background depends on the type code, the title,
 * and the paper code, which is hidden for type 0. After the title view has gone through layout, a
 * one-shot listener runs the title through AppUtils.wrapText and replaces the text when the result
 * is not empty.
 */
package com.brinevan.ccschool.ui.teacher.menu.exam.adapter;

import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.exam.ScorePaperListInfo;

import java.util.List;

/**
 * 描述: 成绩试卷列表适配器 <br>
 */

public class ScorePaperListAdapter extends BaseQuickAdapter<ScorePaperListInfo, BaseViewHolder> {

	public ScorePaperListAdapter(int layoutResId, @NonNull List<ScorePaperListInfo> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(final BaseViewHolder helper, ScorePaperListInfo item) {
		final TextView typeTxt = helper.getView(R.id.paper_type_txt);
		final TextView titleTxt = helper.getView(R.id.paper_title_txt);
		typeTxt.setText(item.getPaperTypeName());

		// setGone takes a visibility flag, so the paper code is shown for every type except 0.
		helper.setText(R.id.paper_title_txt, item.getPaperTitle()).setText(R.id.paper_code_txt, item.getPaperCode()).setGone(
				R.id.paper_code_txt,
				item.getPaperType() != 0);

		// Only types 0, 1 and 2 set a background. Any other type keeps whatever background the
		// recycled view had before.
		if (item.getPaperType() == 0) {
			typeTxt.setBackground(
					mContext.getResources().getDrawable(R.drawable.shape_cj_gl));
		} else if (item.getPaperType() == 1) {
			typeTxt.setBackground(
					mContext.getResources().getDrawable(R.drawable.shape_cj_cp));
		} else if (item.getPaperType() == 2) {
			typeTxt.setBackground(
					mContext.getResources().getDrawable(R.drawable.shape_cj_cb));
		}

		// A new listener is added on every bind. It removes itself on the first layout pass, so it
		// runs once per bind, after the title has its size.
		titleTxt.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						titleTxt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						String content = AppUtils.wrapText(titleTxt);
						// An empty result leaves the plain title that was set above.
						if (!TextUtils.isEmpty(content)) {
							titleTxt.setText(content);
						}
					}
				});
	}
}
