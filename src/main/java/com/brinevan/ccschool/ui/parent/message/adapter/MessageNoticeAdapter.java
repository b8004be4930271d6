/*
 * Binds notice rows in one of two forms chosen by the item's state. State 0 shows only the plain
 * notice text; any other state shows the full card with sender, content and two buttons. The
 * buttons are registered as child clicks, so the owning screen handles chat and receive taps
 * through the adapter's item-child click listener.
 */
package com.brinevan.ccschool.ui.parent.message.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.msg.MessageDetailInfo;

import java.util.List;

public class MessageNoticeAdapter extends BaseQuickAdapter<MessageDetailInfo, BaseViewHolder> {


    public MessageNoticeAdapter(int layoutResId, @NonNull List<MessageDetailInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageDetailInfo item) {
        helper.setText(R.id.time_title, item.getDate());
        View noticeLay = helper.getView(R.id.notice_lay);
        TextView noticeTxt = helper.getView(R.id.notice_txt);
        if (item.getState() == 0) {
            noticeLay.setVisibility(View.GONE);
            noticeTxt.setVisibility(View.VISIBLE);
        } else {
            noticeLay.setVisibility(View.VISIBLE);
            noticeTxt.setVisibility(View.GONE);
            // setGone with true makes the course line visible, so it appears only when isAssistant
            // is 0 and is hidden otherwise.
            if (item.getIsAssistant() == 0) {
                helper.setGone(R.id.kc_txt, true).setText(R.id.kc_txt, "课程：" + item.getCourseType());
            } else {
                helper.setGone(R.id.kc_txt, false);
            }
            helper.setText(R.id.teacher_name_txt, "来自：" + item.getTeacherName())
                    .setText(R.id.content_txt, item.getContent())
                    .addOnClickListener(R.id.chat_txt)
                    .addOnClickListener(R.id.receive_txt);
            // A read flag of "0" gives the receive button the yellow background with black text;
            // any other value shows it gray with hint-coloured text.
            if (item.getHasRead().equals("0")) {
                helper.setBackgroundRes(R.id.receive_txt, R.drawable.shape_circle_yellow)
                        .setTextColor(R.id.receive_txt, mContext.getResources().getColor(R.color.black));
            } else {
                helper.setBackgroundRes(R.id.receive_txt, R.drawable.shape_circle_gray60)
                        .setTextColor(R.id.receive_txt, mContext.getResources().getColor(R.color.hint_txt));
            }
        }
    }
}
