package com.brinevan.ccschool.ui.teacher.menu.manage.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.manage.ClassManageInfo;
import com.brinevan.ccschool.ui.view.HomeWorkHeadView;

import java.util.List;

/**
 * Class summary cards. The teaching and speaking progress blocks appear only when that teacher's
 * name is non-empty.
 */
public class ClassManageAdapter extends c_2<ClassManageInfo, f_2> {
    public ClassManageAdapter(int layoutResId, @NonNull List<ClassManageInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(f_2 holder, ClassManageInfo item) {
        holder.I(R.id.class_name_txt, item.getClassName())
                .I(R.id.total_stu_num_txt, "共" + item.getStuCount() + "人")
                .I(R.id.start_date, "开班日期：" + item.getStartDate())
                .I(R.id.class_category_txt, "班级类别：" + item.getClassCategory())
                .I(R.id.class_nature_txt, "班级性质：" + item.getClassNature())
                .I(R.id.zj_txt, "助教账号：" + item.getAssistantMobile())
                .I(R.id.course_type_txt, item.getCourseTypeName());
        if (TextUtils.isEmpty(item.getTeacherName())) {
            holder.o(R.id.jc_lay, false);
        } else {
            holder.o(R.id.jc_lay, true);
            // "Done" is shown only when the finish week is non-zero and equals the current week.
            // Otherwise the text reads current/total, for example "3" and "/12".
            if (item.getTeachingFinishWeeks() == item.getCurrentWeek() && item.getTeachingFinishWeeks() != 0) {
                holder.I(R.id.jc_week_txt, "√")
                        .I(R.id.jc_week_total_txt, "完成")
                        .J(R.id.jc_week_total_txt, x.getResources().getColor(R.color.menu_txt));
            } else {
                holder.I(R.id.jc_week_txt, item.getCurrentWeek() + "")
                        .I(R.id.jc_week_total_txt, "/" + item.getTeachingFinishWeeks())
                        .J(R.id.jc_week_total_txt, x.getResources().getColor(R.color.hint_txt));
            }
            // Percent of weeks passed, truncated by the int cast. For example, 3 of 12 weeks gives
            // 25.
            holder.B(R.id.jc_progressBar, (int) (((double) item.getCurrentWeek() / item.getTeachingFinishWeeks()) * 100.0))
                    .I(R.id.teacher_name_txt, item.getTeacherName())
                    .I(R.id.materials_Name_txt, item.getTeachingMaterialsName());
        }
        if (TextUtils.isEmpty(item.getSpeakingTeacherName())) {
            holder.o(R.id.ky_lay, false);
        } else {
            holder.o(R.id.ky_lay, true);
            // Same completion rule as the teaching block, applied to the speaking weeks.
            if (item.getSpeakingCurrentWeek() == item.getSpeakingTeachingFinishWeeks() && item.getSpeakingTeachingFinishWeeks() != 0) {
                holder.I(R.id.ky_week_txt, "√")
                        .I(R.id.ky_week_total_txt, "完成")
                        .J(R.id.ky_week_total_txt, x.getResources().getColor(R.color.menu_txt));
            } else {
                holder.I(R.id.ky_week_txt, item.getSpeakingCurrentWeek() + "")
                        .I(R.id.ky_week_total_txt, "/" + item.getSpeakingTeachingFinishWeeks())
                        .J(R.id.ky_week_total_txt, x.getResources().getColor(R.color.hint_txt));
            }
            // For example, 5 of 8 weeks gives 62.5, which is shown as 62.
            holder.B(R.id.ky_progressBar, (int) (((double) item.getSpeakingCurrentWeek() / item.getSpeakingTeachingFinishWeeks()) * 100.0))
                    .I(R.id.ky_teacher_name, item.getSpeakingTeacherName())
                    .I(R.id.ky_teacher_materials_txt, item.getSpeakingTeachingMaterialsName());
        }

        HomeWorkHeadView headView = holder.getView(R.id.head_view);
        // The count and the list are both set before refreshHeads(), which draws from them.
        headView.setHeadNum(6);
        headView.setList(item.getStuHeadIconList());
        headView.refreshHeads();
    }
}
