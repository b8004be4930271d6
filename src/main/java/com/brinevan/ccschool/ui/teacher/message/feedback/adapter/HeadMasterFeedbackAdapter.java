/*
 * Binds feedback letters addressed to the head teacher into rows, showing the sender's avatar and
 * name, the date, the content and an unread dot. A reply count of zero drives three views
 * together: the status reads "待回复" in red, and no_tip_txt is shown and registered as a child
 * click. Any replies switch the status to "已回复" in black and hide no_tip_txt.
 */
package com.brinevan.ccschool.ui.teacher.message.feedback.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.hm.HeadMasterListInfo;

import java.util.List;

public class HeadMasterFeedbackAdapter extends BaseQuickAdapter<HeadMasterListInfo, BaseViewHolder> {

    public HeadMasterFeedbackAdapter(int layoutResId, @NonNull List<HeadMasterListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HeadMasterListInfo item) {
        Phoenix.with((SimpleDraweeView) helper.getView(R.id.simpleDraweeView)).load(item.getHeadIcon());
        // mContext is the context the base adapter holds and is used here only to resolve the two
        // status colors.
        helper.setText(R.id.reply_name_txt, item.getFbuserName() + "的来信")
                .setGone(R.id.tip_red_lay, item.getHasRead() == 0)
                .setText(R.id.reply_time_txt, item.getFeedbackDate())
                .setText(R.id.reply_content_txt, item.getFeedbackContent())
                .setText(R.id.reply_status_txt, item.getReplyCount() == 0 ? "待回复" : "已回复")
                .setTextColor(R.id.reply_status_txt,item.getReplyCount() == 0?mContext.getResources().getColor(R.color.red_option):mContext.getResources().getColor(R.color.black))
                .setGone(R.id.no_tip_txt, item.getReplyCount() == 0)
                .addOnClickListener(R.id.no_tip_txt);
    }
}
