/*
 * Lists SelectXTInfo entries by writing each entry's place name into the place_txt view of the
 * given row layout. Rows set no other fields and register no click handling of their own.
 */
package com.brinevan.ccschool.ui.teacher.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.znxt.SelectXTInfo;

import java.util.List;

public class SelectXtAdapter extends BaseQuickAdapter<SelectXTInfo, BaseViewHolder> {

    public SelectXtAdapter(int layoutResId, @NonNull List<SelectXTInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SelectXTInfo item) {
        helper.setText(R.id.place_txt,item.getPlaceName());
    }
}
