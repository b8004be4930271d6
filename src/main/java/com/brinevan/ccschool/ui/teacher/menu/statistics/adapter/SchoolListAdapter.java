/*
 * Binds each school entry to a list row by writing its school name into the row's name text view,
 * with no selection or other state kept.
 */
package com.brinevan.ccschool.ui.teacher.menu.statistics.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.statistics.SchoolListInfo;

import java.util.List;

public class SchoolListAdapter extends BaseQuickAdapter<SchoolListInfo, BaseViewHolder> {
    public SchoolListAdapter(int layoutResId, @NonNull List<SchoolListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SchoolListInfo schoolListInfo) {
        holder.setText(R.id.name_txt, schoolListInfo.getSchoolName());
    }
}
