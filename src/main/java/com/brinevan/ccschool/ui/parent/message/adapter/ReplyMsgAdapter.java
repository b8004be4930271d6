/*
 * Binds reply rows that pair a mailbox message with its reply. Each row shows the replier's
 * avatar, name, date and text beside the original message's date and content, with images loaded
 * through the Fresco helper.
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
import com.brinevan.ccschool.logic.model.parent.HmFbMsgInfo;

import java.util.List;

public class ReplyMsgAdapter extends BaseQuickAdapter<HmFbMsgInfo, BaseViewHolder> {


    public ReplyMsgAdapter(int layoutResId, @NonNull List<HmFbMsgInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HmFbMsgInfo item) {
        SimpleDraweeView headImg = helper.getView(R.id.head_img);
        SimpleDraweeView imgView = helper.getView(R.id.img_view);
        // The attached image is hidden when the item has none, so a recycled row does not keep the
        // previous row's picture.
        if (TextUtils.isEmpty(item.getImg())) {
            imgView.setVisibility(View.GONE);
        } else {
            imgView.setVisibility(View.VISIBLE);
            Phoenix.with(imgView).load(item.getImg());
        }
        Phoenix.with(headImg).load(item.getReplyUserHeadIcon());
        helper.setText(R.id.user_name_txt, item.getReplyUserName())
                .setText(R.id.time_txt, item.getReplyDate())
                .setText(R.id.reply_content_txt, item.getReplyContent())
                .setText(R.id.publis_time_txt, item.getMailBoxDate())
                .setText(R.id.mail_box_txt, item.getMailBoxContent());
    }
}
