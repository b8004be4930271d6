/*
 * Binds one day of growth history per list item: it sets the day's date, then inflates and fills
 * one row view per record and appends it to the item's container. The rows are built by hand
 * rather than by a nested list, so every bind clears the container and refills it from that day's
 * records.
 */
package com.brinevan.ccschool.ui.parent.menu.growth.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthHistoryInfo;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthHistoryListInfo;

import java.util.List;

/**
 * Collected growth points grouped by day: the date, then one row per record (type icon, item,
 * type and "+score"). A tap on a day's rows goes to the item-child click listener.
 */
public class GrowthHistoryAdapter extends BaseQuickAdapter<GrowthHistoryListInfo, BaseViewHolder> {

    public GrowthHistoryAdapter(int layoutResId, @NonNull List<GrowthHistoryListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrowthHistoryListInfo item) {
        helper.setText(R.id.date_txt, item.getDate());
        LinearLayout historyLay = helper.getView(R.id.history_lay);
        // Rows are rebuilt on every bind, since holders are recycled between days.
        historyLay.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(historyLay.getContext());
        for (GrowthHistoryInfo info : item.getStudentExcitationList()) {
            // Inflated with the container as parent for its layout params but not attached, so
            // addView below adds each row exactly once.
            View row = inflater.inflate(R.layout.growth_history_row, historyLay, false);
            Glide.with(historyLay.getContext()).load(info.getIcon()).into((ImageView) row.findViewById(R.id.type_img));
            ((TextView) row.findViewById(R.id.item_name_txt)).setText(info.getItemName());
            ((TextView) row.findViewById(R.id.type_name_txt)).setText(info.getTypeName());
            ((TextView) row.findViewById(R.id.score_txt)).setText(String.format("+%d", info.getScore()));
            historyLay.addView(row);
        }
        // The click is registered on the whole row container, so the listener learns only which
        // day was tapped, not which record.
        helper.addOnClickListener(R.id.history_lay);
    }
}
