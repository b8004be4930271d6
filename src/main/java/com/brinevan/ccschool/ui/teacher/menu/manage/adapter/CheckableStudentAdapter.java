/*
 * Binds students into rows with a checkbox, a name and an avatar. A headman tag is shown according
 * to the mode set at construction, and the check state comes from each item's isChecked flag being
 * 1.
 */
package com.brinevan.ccschool.ui.teacher.menu.manage.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.manage.StudentManageInfo;

import java.util.List;

public class CheckableStudentAdapter extends BaseQuickAdapter<StudentManageInfo, BaseViewHolder> {

    /**
     * 0 hides the headman tag on every row; any other value shows it only for students whose
     * isHeadman is 1.
     */
    private int headmanMode;

    public CheckableStudentAdapter(int layoutResId, @NonNull List<StudentManageInfo> data, int headmanMode) {
        super(layoutResId, data);
        this.headmanMode = headmanMode;
    }

    @Override
    protected void convert(BaseViewHolder holder, StudentManageInfo item) {
        if (headmanMode == 0) {
            holder.setVisible(R.id.student_headman_txt, false);
        } else {
            holder.setVisible(R.id.student_headman_txt, item.getIsHeadman() == 1);
        }
        // The check state is set on every bind, so a reused row never keeps the previous student's
        // tick.
        holder.setChecked(R.id.checkbox, item.getIsChecked() == 1).setText(R.id.student_name_txt, item.getStuName());
        SimpleDraweeView headImg = holder.getView(R.id.head_img);
        Phoenix.with(headImg).load(item.getStuHeadicon());
    }
}
