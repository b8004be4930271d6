/*
 * Binds one level column from a raw server map. Every value is read through the score adapter's
 * text helper, so numbers that the map holds as doubles print without a trailing ".0".
 */
package com.brinevan.ccschool.ui.parent.menu.growth.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;

import java.util.List;
import java.util.Map;

/**
 * The levels of the growth rules, one column each: the level's icon, its name and the score it
 * starts at. Rows are the level maps as the server sends them ("icon", "levelName", "score").
 */
public class GrowthStrategyLevelAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

    public GrowthStrategyLevelAdapter(int layoutResId, @NonNull List<Map<String, Object>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        Glide.with(mContext).load(GrowthStrategyScoreAdapter.text(item, "icon")).into((ImageView) helper.getView(R.id.level_img));
        // A starting score stored as 100.0 in the map shows as "100".
        helper.setText(R.id.level_name_txt, GrowthStrategyScoreAdapter.text(item, "levelName"))
                .setText(R.id.score_txt, GrowthStrategyScoreAdapter.text(item, "score"));
    }
}
