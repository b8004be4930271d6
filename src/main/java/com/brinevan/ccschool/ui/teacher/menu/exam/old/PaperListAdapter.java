package com.brinevan.ccschool.ui.teacher.menu.exam.old;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.paper.PaperInfo;

import java.util.List;

/**
 * Each row shows the paper's name and test time. detail_btn and score_btn are also passed to the
 * helper.
 */
public class PaperListAdapter extends c_2<PaperInfo, f_2> {
	public PaperListAdapter(int layoutResId, @NonNull List<PaperInfo> data) {
		super(layoutResId, data);
	}
	
	@Override
	protected void y(f_2 helper, PaperInfo item) {
		helper.I(R.id.paper_name_txt, item.getTestPaperName())
				.I(R.id.paper_time, item.getTestTime()).c(R.id.detail_btn).c(R.id.score_btn);
	}
}
