/*
 * Binds one student row per HkStuInfo, with a head image, the student's name and four grade
 * labels, A to D, that the teacher can tap. Taps on the labels reach the adapter's child-click
 * listener, which the owning screen sets. Styling is driven only by the item's grade string. The
 * label whose letter equals the grade gets that grade's colour and background, and the other three
 * are grayed.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.hk.HkStuInfo;
import com.brinevan.ccschool.util.AppUtils;

import java.util.List;

/**
 * The adapter keeps no state of its own beyond the list passed to the base class.
 */
public class HkStuGradeAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<HkStuInfo, com.chad.library.adapter.base.BaseViewHolder> {

    /**
     * The layout must contain stu_head_img, stu_name_txt and the four grade_*_txt views that
     * convert looks up.
     */
    public HkStuGradeAdapter(int layoutResId, @Nullable List<HkStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, HkStuInfo item) {
        ImageView headImg = helper.getView(R.id.stu_head_img);
        // mContext is the base adapter's context, available once the adapter is attached.
        AppUtils.loadHeadImage(mContext, item.getHeadIcon(), headImg);
        // Each helper call returns the helper, so the name text and the four click registrations
        // chain. Only the four labels are registered, so tapping the name or the image fires no
        // child click.
        helper.setText(R.id.stu_name_txt, item.getStudentName()).addOnClickListener(R.id.grade_a_txt)
                .addOnClickListener(R.id.grade_b_txt).addOnClickListener(R.id.grade_c_txt)
                .addOnClickListener(R.id.grade_d_txt);
        // Highlight the student's grade and gray out the others
        if (!TextUtils.isEmpty(item.getGrade())) {
            // A string switch matches with equals, so only the exact upper-case letters "A" to "D"
            // select a highlight. For example, "B" colours grade_b_txt with grade_b_color and its
            // B shape, and grays A, C and D.
            switch (item.getGrade()) {
                case "A":
                    helper.setTextColor(R.id.grade_a_txt, mContext.getResources().getColor(R.color.grade_a_color))
                            .setBackgroundRes(R.id.grade_a_txt, R.drawable.shape_corner_hk_grade_a)
                            .setTextColor(R.id.grade_b_txt, mContext.getResources().getColor(R.color.hint_txt))
                            .setBackgroundRes(R.id.grade_b_txt, R.drawable.shape_corner_hk_grade_gray)
                            .setTextColor(R.id.grade_c_txt, mContext.getResources().getColor(R.color.hint_txt))
                            .setBackgroundRes(R.id.grade_c_txt, R.drawable.shape_corner_hk_grade_gray)
                            .setTextColor(R.id.grade_d_txt, mContext.getResources().getColor(R.color.hint_txt))
                            .setBackgroundRes(R.id.grade_d_txt, R.drawable.shape_corner_hk_grade_gray);
                    break;
                case "B":
                    helper.setTextColor(R.id.grade_a_txt, mContext.getResources().getColor(R.color.hint_txt))
                            .setBackgroundRes(R.id.grade_a_txt, R.drawable.shape_corner_hk_grade_gray)
                            .setTextColor(R.id.grade_b_txt, mContext.getResources().getColor(R.color.grade_b_color))
                            .setBackgroundRes(R.id.grade_b_txt, R.drawable.shape_corner_hk_grade_b)
                            .setTextColor(R.id.grade_c_txt, mContext.getResources().getColor(R.color.hint_txt))
                            .setBackgroundRes(R.id.grade_c_txt, R.drawable.shape_corner_hk_grade_gray)
                            .setTextColor(R.id.grade_d_txt, mContext.getResources().getColor(R.color.hint_txt))
                            .setBackgroundRes(R.id.grade_d_txt, R.drawable.shape_corner_hk_grade_gray);
                    break;
                case "C":
                    helper.setTextColor(R.id.grade_a_txt, mContext.getResources().getColor(R.color.hint_txt))
                            .setBackgroundRes(R.id.grade_a_txt, R.drawable.shape_corner_hk_grade_gray)
                            .setTextColor(R.id.grade_b_txt, mContext.getResources().getColor(R.color.hint_txt))
                            .setBackgroundRes(R.id.grade_b_txt, R.drawable.shape_corner_hk_grade_gray)
                            .setTextColor(R.id.grade_c_txt, mContext.getResources().getColor(R.color.grade_c_color))
                            .setBackgroundRes(R.id.grade_c_txt, R.drawable.shape_corner_hk_grade_c)
                            .setTextColor(R.id.grade_d_txt, mContext.getResources().getColor(R.color.hint_txt))
                            .setBackgroundRes(R.id.grade_d_txt, R.drawable.shape_corner_hk_grade_gray);
                    break;
                case "D":
                    helper.setTextColor(R.id.grade_a_txt, mContext.getResources().getColor(R.color.hint_txt))
                            .setBackgroundRes(R.id.grade_a_txt, R.drawable.shape_corner_hk_grade_gray)
                            .setTextColor(R.id.grade_b_txt, mContext.getResources().getColor(R.color.hint_txt))
                            .setBackgroundRes(R.id.grade_b_txt, R.drawable.shape_corner_hk_grade_gray)
                            .setTextColor(R.id.grade_c_txt, mContext.getResources().getColor(R.color.hint_txt))
                            .setBackgroundRes(R.id.grade_c_txt, R.drawable.shape_corner_hk_grade_gray)
                            .setTextColor(R.id.grade_d_txt, mContext.getResources().getColor(R.color.grade_d_color))
                            .setBackgroundRes(R.id.grade_d_txt, R.drawable.shape_corner_hk_grade_d);
                    break;
                default:
                    break;
            }
        } else {
            // A null or empty grade grays all four labels. Rows are recycled, so without this a
            // student with no grade would show the highlight left from an earlier graded row.
            helper.setTextColor(R.id.grade_a_txt, mContext.getResources().getColor(R.color.hint_txt))
                    .setBackgroundRes(R.id.grade_a_txt, R.drawable.shape_corner_hk_grade_gray)
                    .setTextColor(R.id.grade_b_txt, mContext.getResources().getColor(R.color.hint_txt))
                    .setBackgroundRes(R.id.grade_b_txt, R.drawable.shape_corner_hk_grade_gray)
                    .setTextColor(R.id.grade_c_txt, mContext.getResources().getColor(R.color.hint_txt))
                    .setBackgroundRes(R.id.grade_c_txt, R.drawable.shape_corner_hk_grade_gray)
                    .setTextColor(R.id.grade_d_txt, mContext.getResources().getColor(R.color.hint_txt))
                    .setBackgroundRes(R.id.grade_d_txt, R.drawable.shape_corner_hk_grade_gray);
        }
    }
}
