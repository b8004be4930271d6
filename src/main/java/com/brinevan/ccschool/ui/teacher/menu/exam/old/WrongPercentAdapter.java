package com.brinevan.ccschool.ui.teacher.menu.exam.old;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;

import java.util.List;

/**
 * Each row shows one string exactly as given. No formatting happens here.
 */
public class WrongPercentAdapter extends c_2<String, f_2> {
	public WrongPercentAdapter(int layoutResId, @NonNull List<String> data) {
		super(layoutResId, data);
	}
	
	@Override
	protected void y(f_2 helper, String item) {
		helper.I(R.id.wrong_percent_txt, item);
	}
}
