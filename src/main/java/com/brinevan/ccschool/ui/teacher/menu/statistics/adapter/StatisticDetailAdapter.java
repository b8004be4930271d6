package com.brinevan.ccschool.ui.teacher.menu.statistics.adapter;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.statistics.StatisticDetailInfo;

import java.util.List;

public class StatisticDetailAdapter extends c_2<StatisticDetailInfo, f_2> {
    /**
     * Fixed for the adapter's lifetime and applied to every row. Only values 1 to 8 have a case;
     * any other value leaves all column views untouched by this method.
     */
    private int columnType;

    public StatisticDetailAdapter(int layoutResId, @NonNull List<StatisticDetailInfo> data, int cType) {
        super(layoutResId, data);
        columnType = cType;
    }

    @Override
    protected void y(f_2 holder, StatisticDetailInfo statisticDetailInfo) {
        Phoenix.with((SimpleDraweeView) holder.getView(R.id.head_img)).load(statisticDetailInfo.getTeacherHeadicon());
        // Java string concatenation turns a null class name into "(null)".
        holder.I(R.id.name_txt, statisticDetailInfo.getTeacherName()).I(R.id.class_name_txt, "(" + statisticDetailInfo.getClassName() + ")");
        // The column type decides which columns are shown and how they are filled
        switch (columnType) {
            // Types 1, 2 and 8 bind identically: three column layouts flagged true, col1 to col3
            // in order, and every end text flagged false.
            case 1:
                holder.o(R.id.col_lay_1, true).o(R.id.col_lay_2, true).o(R.id.col_lay_3, true)
                        .I(R.id.col1_txt, statisticDetailInfo.getCol1()).o(R.id.col1_end_txt, false).I(R.id.col2_txt, statisticDetailInfo.getCol2())
                        .o(R.id.col2_end_txt, false).I(R.id.col3_txt, statisticDetailInfo.getCol3()).o(R.id.col3_end_txt, false);
                break;
            case 2:
                holder.o(R.id.col_lay_1, true).o(R.id.col_lay_2, true).o(R.id.col_lay_3, true)
                        .I(R.id.col1_txt, statisticDetailInfo.getCol1()).o(R.id.col1_end_txt, false).I(R.id.col2_txt, statisticDetailInfo.getCol2())
                        .o(R.id.col2_end_txt, false).I(R.id.col3_txt, statisticDetailInfo.getCol3()).o(R.id.col3_end_txt, false);
                break;
            // Types 3 and 4 flag col_lay_3 false. For col1 = 12 and col2 = 30, col1_txt gets "12"
            // and col1_end_txt gets "/30". col2_txt then takes col3, not col2.
            case 3:
            case 4:
                holder.o(R.id.col_lay_1, true).o(R.id.col_lay_2, true).o(R.id.col_lay_3, false)
                        .I(R.id.col1_txt, statisticDetailInfo.getCol1()).I(R.id.col1_end_txt, "/" + statisticDetailInfo.getCol2()).o(R.id.col1_end_txt, true)
                        .I(R.id.col2_txt, statisticDetailInfo.getCol3()).o(R.id.col2_end_txt, false);
                break;
            // Like 3 and 4, but col2 also gets an end text. For col3 = 5 and col4 = 8, col2_txt
            // gets "5" and col2_end_txt gets "/8".
            case 5:
                holder.o(R.id.col_lay_1, true).o(R.id.col_lay_2, true).o(R.id.col_lay_3, false)
                        .I(R.id.col1_txt, statisticDetailInfo.getCol1()).I(R.id.col1_end_txt, "/" + statisticDetailInfo.getCol2()).o(R.id.col1_end_txt, true)
                        .I(R.id.col2_txt, statisticDetailInfo.getCol3()).I(R.id.col2_end_txt, "/" + statisticDetailInfo.getCol4()).o(R.id.col2_end_txt, true);
                break;
            // Types 6 and 7 are identical: two columns holding col1 and col2, with both end texts
            // flagged false.
            case 6:
                holder.o(R.id.col_lay_1, true).o(R.id.col_lay_2, true).o(R.id.col_lay_3, false)
                        .I(R.id.col1_txt, statisticDetailInfo.getCol1()).o(R.id.col1_end_txt, false).I(R.id.col2_txt, statisticDetailInfo.getCol2())
                        .o(R.id.col2_end_txt, false);
                break;
            case 7:
                holder.o(R.id.col_lay_1, true).o(R.id.col_lay_2, true).o(R.id.col_lay_3, false)
                        .I(R.id.col1_txt, statisticDetailInfo.getCol1()).o(R.id.col1_end_txt, false).I(R.id.col2_txt, statisticDetailInfo.getCol2())
                        .o(R.id.col2_end_txt, false);
                break;
            case 8:
                holder.o(R.id.col_lay_1, true).o(R.id.col_lay_2, true).o(R.id.col_lay_3, true)
                        .I(R.id.col1_txt, statisticDetailInfo.getCol1()).o(R.id.col1_end_txt, false).I(R.id.col2_txt, statisticDetailInfo.getCol2())
                        .o(R.id.col2_end_txt, false).I(R.id.col3_txt, statisticDetailInfo.getCol3()).o(R.id.col3_end_txt, false);
                break;
        }
    }
}
