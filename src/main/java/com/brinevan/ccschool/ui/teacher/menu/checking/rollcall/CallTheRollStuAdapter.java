/*
 * Binds roll-call student records to list rows: the name, an audition marker with its end date, a
 * checkbox, the head image and a leave-application label whose text and color depend on the
 * application status. convert runs for each bound row and reads the showCheckBox field, so one
 * flag controls the checkbox for every row. setShowCheckBox only stores that flag and calls no
 * notify method, so rows already on screen keep their old state until they are bound again.
 */
package com.brinevan.ccschool.ui.teacher.menu.checking.rollcall;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.call.CallTheRollStuInfo;

import java.util.List;

public class CallTheRollStuAdapter extends BaseQuickAdapter<CallTheRollStuInfo, BaseViewHolder> {
    /**
     * Shared by all rows and passed to setGone for the checkbox in convert.
     */
    private boolean showCheckBox;

    public CallTheRollStuAdapter(int layoutResId, @Nullable List<CallTheRollStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CallTheRollStuInfo item) {
        // An isAuditionStudent value of 1 shows both audition views and any other value hides
        // them; the end-date text is set either way.
        helper.setText(R.id.stu_name_txt, item.getStudentName()).setVisible(R.id.audition_img, item
                .getIsAuditionStudent() == 1).setVisible(R.id.audition_txt, item.getIsAuditionStudent() == 1)
                .setText(R.id.audition_txt, "至:" + item.getAudtionEndDate()).setGone(R.id.checkbox, showCheckBox).setChecked(R.id
                .checkbox, item.isChecked());

        SimpleDraweeView headimg = helper.getView(R.id.head_img);
        // A null or empty icon URL takes the else branch, so every bound row still issues a load
        // call.
        if (!TextUtils.isEmpty(item.getStudentHeadicon())) {
            Phoenix.with(headimg).load(item.getStudentHeadicon());
        } else {
            Phoenix.with(headimg).load("");
        }
        // The label shows only when hasApplication is 1; registering both click kinds lets the
        // adapter's child listeners receive taps on it.
        helper.setVisible(R.id.leave_status_txt, item.getHasApplication() == 1).addOnClickListener(R.id.leave_status_txt).addOnLongClickListener(R.id
                .leave_status_txt);
        // Status values other than 0, 1 and 2 clear the label's text.
        if (item.getApplicationStatus() == 0) {
            // Status 0 means the leave request is awaiting approval, 1 that it was rejected and 2
            // that it was approved, each with its own color.
            helper.setText(R.id.leave_status_txt, "请假待审批 ›").setTextColor(R.id.leave_status_txt, mContext.getResources().getColor(R
                    .color.index_bar_color));
        } else if (item.getApplicationStatus() == 1) {
            helper.setText(R.id.leave_status_txt, "请假未通过 ›").setTextColor(R.id.leave_status_txt, mContext.getResources().getColor(R.color
                    .red_dark));
        } else if (item.getApplicationStatus() == 2) {
            helper.setText(R.id.leave_status_txt, "请假已通过 ›").setTextColor(R.id.leave_status_txt, mContext.getResources().getColor(R.color.green));
        } else {
            helper.setText(R.id.leave_status_txt, "");
        }
    }

    /**
     * Takes effect only for rows bound after this call.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }
}
