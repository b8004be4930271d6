/*
 * Binds each question entry to a numbered badge in a list, colouring the badge by whether the
 * answer is marked correct.
 */
package com.brinevan.ccschool.ui.parent.menu.hk.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.hk.HkQuestionInfo;

import java.util.List;

public class HkQuestionAdapter extends BaseQuickAdapter<HkQuestionInfo, BaseViewHolder> {

    public HkQuestionAdapter(int layoutResId, @NonNull List<HkQuestionInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HkQuestionInfo item) {
        // isCorrect() returns an int: 0 selects the false outline and the grade E colour, and any
        // other value selects the true outline and the grade A colour, so background and text
        // always agree.
        helper.setBackgroundRes(R.id.index_txt, item.isCorrect() == 0 ? R.drawable.shape_oval_false_line : R.drawable.shape_oval_true_line)
                .setTextColor(R.id.index_txt, item.isCorrect() == 0 ? ContextCompat.getColor(mContext, R.color.grade_e_color) : ContextCompat.getColor(mContext, R.color.grade_a_color));
        helper.setText(R.id.index_txt,String.valueOf(item.getIndex()));
    }
}
