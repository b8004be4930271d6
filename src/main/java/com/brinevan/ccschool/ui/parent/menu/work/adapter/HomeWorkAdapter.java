/*
 * Binds each WorkInfo row through BaseQuickAdapter.convert: the job status code becomes a label,
 * and the date, publish time and hand-in count are built into texts.
 */
package com.brinevan.ccschool.ui.parent.menu.work.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.WorkInfo;

import java.util.List;

/**
 * The class's homework by lesson: date and lesson time, when it was given, how many classmates
 * handed it in, the child's state ("1" handed in, "2" marked, otherwise not yet) and an unread dot.
 */
public class HomeWorkAdapter extends BaseQuickAdapter<WorkInfo, BaseViewHolder> {

    public HomeWorkAdapter(int layoutResId, @NonNull List<WorkInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkInfo item) {
        String status;
        // Codes are compared as strings, so a null or unrecognised jobstatus shows 未提交.
        if ("2".equals(item.getJobstatus())) {
            status = "已批改";
        } else if ("1".equals(item.getJobstatus())) {
            status = "已提交";
        } else {
            status = "未提交";
        }
        // The count reads e.g. 已提交 12/30; the red dot is shown only while hasRead is 0 and is gone
        // otherwise.
        helper.setText(R.id.date_txt, item.getStujobDate() + " " + item.getStujobTspantxt())
                .setText(R.id.publish_time_txt, "布置时间：" + item.getPublishJobtime())
                .setText(R.id.done_num_txt, "已提交 " + item.getDoneStunum() + "/" + item.getStuTotalnum())
                .setText(R.id.status_txt, status)
                .setGone(R.id.red_tip_img, item.getHasRead() == 0);
    }
}
