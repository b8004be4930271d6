/*
 * Binds teacher message summaries into rows (sender name, latest content, time text), showing the
 * red tip only when the unread count is above zero and loading the sender icon by URI.
 */
package com.brinevan.ccschool.ui.teacher.message.adapter;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.msg.TMessageInfo;

import java.util.List;

/**
 * 教师消息适配器
 */
public class TMessageAdapter extends BaseQuickAdapter<TMessageInfo, BaseViewHolder> {

    public TMessageAdapter(int layoutResId, @NonNull List<TMessageInfo> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, TMessageInfo item) {
        helper.setText(R.id.stu_name, item.getUserName()).setText(R.id.new_message, item.getContent())
                .setText(R.id.time_txt, item.getDateDesc()).setVisible(R.id.red_tip, item.getUnReadNum() > 0);
        SimpleDraweeView headImg = helper.getView(R.id.head_img);
        // An empty icon string still sets an empty URI rather than skipping the call, so every
        // bind replaces whatever image the recycled view held.
        if (!TextUtils.isEmpty(item.getUserIcon())) {
            headImg.setImageURI(Uri.parse(item.getUserIcon()));
        } else {
            headImg.setImageURI("");
        }
    }
}
