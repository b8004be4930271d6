/*
 * Binds one row per message category with an icon, name, last-message time, preview text and an
 * unread-count badge.
 */
package com.brinevan.ccschool.ui.parent.message.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.msg.MessageTipInfo;
import com.brinevan.ccschool.ui.view.MyTextView;

import java.util.List;

public class MessageTipAdapter extends BaseQuickAdapter<MessageTipInfo, BaseViewHolder> {


    public MessageTipAdapter(int layoutResId, @NonNull List<MessageTipInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageTipInfo item) {
		MyTextView tipTxt = helper.getView(R.id.tip_txt);
		SimpleDraweeView msgImg = helper.getView(R.id.msg_img);
        // Type ids 99 and 100 use bundled icons; every other type loads the icon carried in the
        // item.
        if (item.getMessageTypeId() == 99) {
            Phoenix.with(msgImg).load(R.drawable.video_upload_icon);
        } else if (item.getMessageTypeId() == 100) {
            Phoenix.with(msgImg).load(R.drawable.msg_chat_icon);
        } else {
            Phoenix.with(msgImg).load(item.getMsgIcon());
        }
        // The time view is shown only when the last date is non-empty.
        helper.setText(R.id.msg_name_txt, item.getMessageTypeNme())
                .setGone(R.id.msg_time, !TextUtils.isEmpty(item.getLastDate()))
                .setText(R.id.msg_time, item.getLastDate())
                .setText(R.id.msg_detail, item.getLastContent());
        // A count of 0 hides the badge, and counts of 100 or more read "99+", so 150 shows "99+"
        // while 42 shows "42".
        tipTxt.setVisibility(item.getUnReadCount() == 0 ? View.GONE : View.VISIBLE);
        tipTxt.setText(item.getUnReadCount() >= 100 ? "99+" : "" + item.getUnReadCount());
    }
}
