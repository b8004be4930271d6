package com.brinevan.ccschool.ui.teacher.menu.statistics.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.statistics.StatisticDetailInfo;

import java.util.List;

/**
 * Shows per-teacher statistic rows. Each row loads the teacher's avatar through Phoenix into a
 * SimpleDraweeView and sets the name and class. The column type, fixed when the adapter is built,
 * then decides which of three column layouts are visible. It also decides whether a value is shown
 * alone or with a trailing "/denominator" part built from the next value. One type therefore
 * applies to every row in the list.
 */
public class StatisticDetailAdapter extends BaseQuickAdapter<StatisticDetailInfo, BaseViewHolder> {
    /**
     * Values outside 1 to 8 match no case in convert, so the column views keep whatever the layout
     * or an earlier binding left in them.
     */
    private int columnType;

    public StatisticDetailAdapter(int layoutResId, @NonNull List<StatisticDetailInfo> data, int cType) {
        super(layoutResId, data);
        columnType = cType;
    }

    @Override
    protected void convert(BaseViewHolder holder, StatisticDetailInfo statisticDetailInfo) {
        Phoenix.with((SimpleDraweeView) holder.getView(R.id.head_img)).load(statisticDetailInfo.getTeacherHeadicon());
        // The class name is wrapped in parentheses, so "Class 2" is shown as "(Class 2)".
        holder.setText(R.id.name_txt, statisticDetailInfo.getTeacherName()).setText(R.id.class_name_txt, "(" + statisticDetailInfo.getClassName() + ")");
        // The column type decides which columns are shown and how they are filled
        switch (columnType) {
            // Types 1, 2 and 8 bind identically: three visible columns with plain values col1,
            // col2 and col3, and no suffix texts.
            case 1:
                holder.setGone(R.id.col_lay_1, true).setGone(R.id.col_lay_2, true).setGone(R.id.col_lay_3, true)
                        .setText(R.id.col1_txt, statisticDetailInfo.getCol1()).setGone(R.id.col1_end_txt, false).setText(R.id.col2_txt, statisticDetailInfo.getCol2())
                        .setGone(R.id.col2_end_txt, false).setText(R.id.col3_txt, statisticDetailInfo.getCol3()).setGone(R.id.col3_end_txt, false);
                break;
            case 2:
                holder.setGone(R.id.col_lay_1, true).setGone(R.id.col_lay_2, true).setGone(R.id.col_lay_3, true)
                        .setText(R.id.col1_txt, statisticDetailInfo.getCol1()).setGone(R.id.col1_end_txt, false).setText(R.id.col2_txt, statisticDetailInfo.getCol2())
                        .setGone(R.id.col2_end_txt, false).setText(R.id.col3_txt, statisticDetailInfo.getCol3()).setGone(R.id.col3_end_txt, false);
                break;
            // Types 3 and 4 show two columns, and the third is hidden. The first column is a
            // fraction, so col1 "12" and col2 "30" show as "12" with "/30" after it. The second
            // column shows col3 alone.
            case 3:
            case 4:
                holder.setGone(R.id.col_lay_1, true).setGone(R.id.col_lay_2, true).setGone(R.id.col_lay_3, false)
                        .setText(R.id.col1_txt, statisticDetailInfo.getCol1()).setText(R.id.col1_end_txt, "/" + statisticDetailInfo.getCol2()).setGone(R.id.col1_end_txt, true)
                        .setText(R.id.col2_txt, statisticDetailInfo.getCol3()).setGone(R.id.col2_end_txt, false);
                break;
            // Type 5 shows two fraction columns: col1 over col2, and col3 over col4.
            case 5:
                holder.setGone(R.id.col_lay_1, true).setGone(R.id.col_lay_2, true).setGone(R.id.col_lay_3, false)
                        .setText(R.id.col1_txt, statisticDetailInfo.getCol1()).setText(R.id.col1_end_txt, "/" + statisticDetailInfo.getCol2()).setGone(R.id.col1_end_txt, true)
                        .setText(R.id.col2_txt, statisticDetailInfo.getCol3()).setText(R.id.col2_end_txt, "/" + statisticDetailInfo.getCol4()).setGone(R.id.col2_end_txt, true);
                break;
            // Types 6 and 7 show two plain columns, col1 and col2, with the third column hidden.
            case 6:
                holder.setGone(R.id.col_lay_1, true).setGone(R.id.col_lay_2, true).setGone(R.id.col_lay_3, false)
                        .setText(R.id.col1_txt, statisticDetailInfo.getCol1()).setGone(R.id.col1_end_txt, false).setText(R.id.col2_txt, statisticDetailInfo.getCol2())
                        .setGone(R.id.col2_end_txt, false);
                break;
            case 7:
                holder.setGone(R.id.col_lay_1, true).setGone(R.id.col_lay_2, true).setGone(R.id.col_lay_3, false)
                        .setText(R.id.col1_txt, statisticDetailInfo.getCol1()).setGone(R.id.col1_end_txt, false).setText(R.id.col2_txt, statisticDetailInfo.getCol2())
                        .setGone(R.id.col2_end_txt, false);
                break;
            case 8:
                holder.setGone(R.id.col_lay_1, true).setGone(R.id.col_lay_2, true).setGone(R.id.col_lay_3, true)
                        .setText(R.id.col1_txt, statisticDetailInfo.getCol1()).setGone(R.id.col1_end_txt, false).setText(R.id.col2_txt, statisticDetailInfo.getCol2())
                        .setGone(R.id.col2_end_txt, false).setText(R.id.col3_txt, statisticDetailInfo.getCol3()).setGone(R.id.col3_end_txt, false);
                break;
        }
    }
}
