/*
 * Shows plain strings, one per row, by writing each into the school_name text view. MyFragment
 * feeds it the sorted school names in a horizontal list.
 */
package com.brinevan.ccschool.ui.teacher.profile;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;

import java.util.List;

public class SchoolListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SchoolListAdapter(int layoutResId, @NonNull List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        helper.setText(R.id.school_name, item);
    }
}
