/*
 * Shows each student's head image, name and a grade badge. The grade string selects the badge
 * text, text color and background drawable, and A through D each map to their own grade resources.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.hk.HkStuInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StuGradeAdapter extends BaseQuickAdapter<HkStuInfo, BaseViewHolder> {
    public StuGradeAdapter(int layoutResId, @NonNull List<HkStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HkStuInfo item) {
        ImageView imageView = helper.getView(R.id.stu_head_img);
        AppUtils.loadHeadImage(mContext, item.getHeadIcon(), imageView);
        helper.setText(R.id.stu_name_txt, item.getStudentName());
        // Only A, B, C and D are handled. Any other value matches no case, so grade_txt keeps
        // whatever a previous bind on this recycled row set. For grade C, the badge reads C in
        // grade_c_color on shape_corner_hk_grade_c.
        switch (item.getGrade()) {
            case "A":
                // Each setter returns the holder, so the text, color and background calls are
                // chained on the same view.
                helper.setText(R.id.grade_txt, "A").setTextColor(R.id.grade_txt, mContext.getResources().getColor(R.color.grade_a_color))
                        .setBackgroundRes(R.id.grade_txt, R.drawable.shape_corner_hk_grade_a);
                break;
            case "B":
                helper.setText(R.id.grade_txt, "B").setTextColor(R.id.grade_txt, mContext.getResources().getColor(R.color.grade_b_color))
                        .setBackgroundRes(R.id.grade_txt, R.drawable.shape_corner_hk_grade_b);
                break;
            case "C":
                helper.setText(R.id.grade_txt, "C").setTextColor(R.id.grade_txt, mContext.getResources().getColor(R.color.grade_c_color))
                        .setBackgroundRes(R.id.grade_txt, R.drawable.shape_corner_hk_grade_c);
                break;
            case "D":
                helper.setText(R.id.grade_txt, "D").setTextColor(R.id.grade_txt, mContext.getResources().getColor(R.color.grade_d_color))
                        .setBackgroundRes(R.id.grade_txt, R.drawable.shape_corner_hk_grade_d);
                break;
            default:
                break;
        }
    }
}
