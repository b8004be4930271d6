/*
 * Binds one ranking row, taking the place from the row's adapter position rather than from the
 * data, so the list must arrive already sorted. The top three places swap the number text for a
 * medal image.
 */
package com.brinevan.ccschool.ui.parent.menu.growth.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthRankInfo;
import com.brinevan.ccschool.util.AppUtils;

import java.util.List;

/**
 * Class ranking rows in list order: the first three show a medal, the others their place number;
 * then the head photo, name, level and total score.
 */
public class GrowthRankAdapter extends BaseQuickAdapter<GrowthRankInfo, BaseViewHolder> {

    private static final int[] MEDALS = {R.drawable.growth_rank_1, R.drawable.growth_rank_2, R.drawable.growth_rank_3};

    public GrowthRankAdapter(int layoutResId, @NonNull List<GrowthRankInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrowthRankInfo item) {
        // Header rows take adapter positions too, so they are subtracted: with one header, layout
        // position 1 becomes place 0, the first entry in the list.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        // Places 0 to 2 pick from the three medal drawables; place 3 and later show their number,
        // so place 3 reads "4".
        boolean medal = position >= 0 && position < MEDALS.length;
        helper.setGone(R.id.rank_img, medal).setGone(R.id.rank_txt, !medal)
                .setText(R.id.rank_txt, String.valueOf(position + 1))
                .setText(R.id.stu_name_txt, item.getStudentName())
                .setText(R.id.level_name_txt, item.getLevelName())
                .setText(R.id.value_txt, item.getTotalScore());
        // Set only for medal rows; the image view is hidden for all other rows, so a recycled
        // row's old medal never shows.
        if (medal) {
            helper.setBackgroundRes(R.id.rank_img, MEDALS[position]);
        }
        AppUtils.loadHeadImage(mContext, item.getStudentIcon(), (ImageView) helper.getView(R.id.head_img));
    }
}
