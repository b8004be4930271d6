/*
 * Lays out statistic tiles as squares, two per row, each showing a background image and a name.
 * The tile size is computed once in the constructor from the display width. convert then forces
 * each tile's content layout to that width and height, whatever the item XML declares.
 */
package com.brinevan.ccschool.ui.teacher.menu.statistics.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.statistics.StatisticsInfo;

import java.util.List;

public class StatisticsAdapter extends BaseQuickAdapter<StatisticsInfo, BaseViewHolder> {
    private int screenWidth;
    private int itemSize;

    public StatisticsAdapter(int layoutResId, @NonNull List<StatisticsInfo> data, Context context) {
        super(layoutResId, data);
        screenWidth = DensityUtil.getDisplayWidth(context);
        // Two square items per row, separated by a half-dp divider
        itemSize = (screenWidth - CacheDirUtils.dpToPx(context, 0.5f)) / 2;
    }

    @Override
    protected void convert(BaseViewHolder holder, StatisticsInfo item) {
        LinearLayout linearLayout = holder.getView(R.id.content_lay);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // Setting both dimensions to the same value is what keeps the tile square.
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        linearLayout.setLayoutParams(layoutParams);

        // getDrawable supplies a drawable resource id, which is used as the background of top_img.
        holder.setBackgroundRes(R.id.top_img, item.getDrawable()).setText(R.id.item_name, item.getItemName());
    }
}
