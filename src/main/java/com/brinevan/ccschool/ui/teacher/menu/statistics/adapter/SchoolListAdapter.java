package com.brinevan.ccschool.ui.teacher.menu.statistics.adapter;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.statistics.SchoolListInfo;

import java.util.List;

/**
 * Each row shows only the school name. Unlike AreaListAdapter, this adapter keeps no selection
 * state.
 */
public class SchoolListAdapter extends c_2<SchoolListInfo, f_2> {
    public SchoolListAdapter(int layoutResId, @NonNull List<SchoolListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(f_2 holder, SchoolListInfo schoolListInfo) {
        holder.I(R.id.name_txt, schoolListInfo.getSchoolName());
    }
}
