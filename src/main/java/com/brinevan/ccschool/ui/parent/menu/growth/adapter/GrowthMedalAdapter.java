/*
 * Binds one medal cell: the big icon, lit or unlit depending on the earned count, and a count
 * badge.
 */
package com.brinevan.ccschool.ui.parent.menu.growth.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthMedalInfo;

import java.util.List;

/**
 * Medal grid: a medal shows lit once earned and unlit before; a count appears for medals earned
 * more than once.
 */
public class GrowthMedalAdapter extends BaseQuickAdapter<GrowthMedalInfo, BaseViewHolder> {

    public GrowthMedalAdapter(int layoutResId, @NonNull List<GrowthMedalInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrowthMedalInfo item) {
        // A count of 0 loads the unlit icon; any count of 1 or more loads the lit one.
        Glide.with(mContext).load(item.getMedalCnt() > 0 ? item.getBigIcon() : item.getUnlightBigIcon())
                .into((ImageView) helper.getView(R.id.medal_img));
        // The badge text is always set, but the badge is shown only for counts above 1: a count of
        // 1 hides it, and 3 shows "x3".
        helper.setGone(R.id.medal_num_txt, item.getMedalCnt() > 1)
                .setText(R.id.medal_num_txt, String.format("x%d", item.getMedalCnt()));
    }
}
