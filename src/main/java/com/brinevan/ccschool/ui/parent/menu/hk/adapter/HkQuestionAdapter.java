package com.brinevan.ccschool.ui.parent.menu.hk.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.hk.HkQuestionInfo;

import java.util.List;

public class HkQuestionAdapter extends c_2<HkQuestionInfo, f_2> {

    public HkQuestionAdapter(int layoutResId, @NonNull List<HkQuestionInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(f_2 helper, HkQuestionInfo item) {
        // Only 0 counts as wrong; any other isCorrect() value gets the correct outline and colour.
        helper.l(R.id.index_txt, item.isCorrect() == 0 ? R.drawable.shape_oval_false_line : R.drawable.shape_oval_true_line)
                .J(R.id.index_txt, item.isCorrect() == 0 ? ContextCompat.getColor(x, R.color.grade_e_color) : ContextCompat.getColor(x, R.color.grade_a_color));
        helper.I(R.id.index_txt,String.valueOf(item.getIndex()));
    }
}
