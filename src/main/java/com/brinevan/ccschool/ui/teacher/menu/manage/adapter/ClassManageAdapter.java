/*
 * Binds a class card: name, student count, start date, category, nature, assistant account and
 * course type, plus two optional progress sections and a strip of student avatars. Each section
 * appears only when its teacher name is set. A shown section gets a week counter, a progress bar,
 * and the teacher and material names.
 */
package com.brinevan.ccschool.ui.teacher.menu.manage.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.manage.ClassManageInfo;
import com.brinevan.ccschool.ui.view.HomeWorkHeadView;

import java.util.List;

public class ClassManageAdapter extends BaseQuickAdapter<ClassManageInfo, BaseViewHolder> {
    public ClassManageAdapter(int layoutResId, @NonNull List<ClassManageInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassManageInfo item) {
        holder.setText(R.id.class_name_txt, item.getClassName())
                .setText(R.id.total_stu_num_txt, "共" + item.getStuCount() + "人")
                .setText(R.id.start_date, "开班日期：" + item.getStartDate())
                .setText(R.id.class_category_txt, "班级类别：" + item.getClassCategory())
                .setText(R.id.class_nature_txt, "班级性质：" + item.getClassNature())
                .setText(R.id.zj_txt, "助教账号：" + item.getAssistantMobile())
                .setText(R.id.course_type_txt, item.getCourseTypeName());
        // An empty or null teacher name hides this whole section, because setGone with false sets
        // it to GONE.
        if (TextUtils.isEmpty(item.getTeacherName())) {
            holder.setGone(R.id.jc_lay, false);
        } else {
            holder.setGone(R.id.jc_lay, true);
            // A section counts as finished only when the current week equals the total and the
            // total is nonzero. For example, 12 of 12 shows a tick and the done label in the menu
            // color, while 5 of 12 shows "5" and "/12" in the hint color. Both branches set the
            // color because rows are reused.
            if (item.getTeachingFinishWeeks() == item.getCurrentWeek() && item.getTeachingFinishWeeks() != 0) {
                holder.setText(R.id.jc_week_txt, "√")
                        .setText(R.id.jc_week_total_txt, "完成")
                        .setTextColor(R.id.jc_week_total_txt, mContext.getResources().getColor(R.color.menu_txt));
            } else {
                holder.setText(R.id.jc_week_txt, item.getCurrentWeek() + "")
                        .setText(R.id.jc_week_total_txt, "/" + item.getTeachingFinishWeeks())
                        .setTextColor(R.id.jc_week_total_txt, mContext.getResources().getColor(R.color.hint_txt));
            }
            // The percent is current divided by total, times 100, truncated: 5 of 12 gives 41.67
            // and shows as 41. The cast to double keeps integer division from turning every
            // partial value into 0.
            holder.setProgress(R.id.jc_progressBar, (int) (((double) item.getCurrentWeek() / item.getTeachingFinishWeeks()) * 100.0))
                    .setText(R.id.teacher_name_txt, item.getTeacherName())
                    .setText(R.id.materials_Name_txt, item.getTeachingMaterialsName());
        }
        if (TextUtils.isEmpty(item.getSpeakingTeacherName())) {
            holder.setGone(R.id.ky_lay, false);
        } else {
            holder.setGone(R.id.ky_lay, true);
            // Uses the same completion rule as the section above, applied to the speaking week
            // fields.
            if (item.getSpeakingCurrentWeek() == item.getSpeakingTeachingFinishWeeks() && item.getSpeakingTeachingFinishWeeks() != 0) {
                holder.setText(R.id.ky_week_txt, "√")
                        .setText(R.id.ky_week_total_txt, "完成")
                        .setTextColor(R.id.ky_week_total_txt, mContext.getResources().getColor(R.color.menu_txt));
            } else {
                holder.setText(R.id.ky_week_txt, item.getSpeakingCurrentWeek() + "")
                        .setText(R.id.ky_week_total_txt, "/" + item.getSpeakingTeachingFinishWeeks())
                        .setTextColor(R.id.ky_week_total_txt, mContext.getResources().getColor(R.color.hint_txt));
            }
            holder.setProgress(R.id.ky_progressBar, (int) (((double) item.getSpeakingCurrentWeek() / item.getSpeakingTeachingFinishWeeks()) * 100.0))
                    .setText(R.id.ky_teacher_name, item.getSpeakingTeacherName())
                    .setText(R.id.ky_teacher_materials_txt, item.getSpeakingTeachingMaterialsName());
        }

        // The head count and the list are set before refreshHeads, so the redraw uses this item's
        // avatars.
        HomeWorkHeadView headView = holder.getView(R.id.head_view);
        headView.setHeadNum(6);
        headView.setList(item.getStuHeadIconList());
        headView.refreshHeads();
    }
}
