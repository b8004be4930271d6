package com.brinevan.ccschool.ui.teacher.message.feedback.adapter;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.hm.HeadMasterListInfo;

import java.util.List;

/**
 * Binds one head-master feedback letter per row; all unread and reply state comes from the item
 * itself.
 */
public class HeadMasterFeedbackAdapter extends c_2<HeadMasterListInfo, f_2> {

    public HeadMasterFeedbackAdapter(int layoutResId, @NonNull List<HeadMasterListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(f_2 helper, HeadMasterListInfo item) {
        Phoenix.with((SimpleDraweeView) helper.getView(R.id.simpleDraweeView)).load(item.getHeadIcon());
        // A reply count of zero drives three values together: the 待回复 label, the red_option colour
        // and the no_tip_txt flag. Any other count gives 已回复 in black.
        helper.I(R.id.reply_name_txt, item.getFbuserName() + "的来信")
                .o(R.id.tip_red_lay, item.getHasRead() == 0)
                .I(R.id.reply_time_txt, item.getFeedbackDate())
                .I(R.id.reply_content_txt, item.getFeedbackContent())
                .I(R.id.reply_status_txt, item.getReplyCount() == 0 ? "待回复" : "已回复")
                .J(R.id.reply_status_txt,item.getReplyCount() == 0?x.getResources().getColor(R.color.red_option):x.getResources().getColor(R.color.black))
                .o(R.id.no_tip_txt, item.getReplyCount() == 0)
                .c(R.id.no_tip_txt);
    }
}
