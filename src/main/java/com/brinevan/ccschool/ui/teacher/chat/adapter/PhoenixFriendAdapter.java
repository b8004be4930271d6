/*
 * Shows friends with the avatar loaded through the Phoenix helper and the checkbox hidden. Letter
 * lookup returns the first matching row but never considers the last item.
 */
package com.brinevan.ccschool.ui.teacher.chat.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.ui.yx.model.ChatFriendInfo;

import java.util.List;

public class PhoenixFriendAdapter extends BaseQuickAdapter<ChatFriendInfo, BaseViewHolder> {
    public PhoenixFriendAdapter(int layoutResId, @NonNull List<ChatFriendInfo> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ChatFriendInfo item) {
        SimpleDraweeView headImg = helper.getView(R.id.head_img);
        // Unlike the other friend adapters, the avatar string is handed to Phoenix as is, without
        // tagging or URI parsing.
        Phoenix.with(headImg).load(item.getFriendHead());
        helper.setText(R.id.friend_name_txt, item.getFriendName()).setVisible(R.id.checkbox
                , false);
    }

    public int getPositionForLetter(int letter) {
        //根据数据列表里面的值，得到第一次遍历到的首字母为letter的一个item的位置，
        //也就是数据列表必须得是有顺序的，否则不好匹配
        //最后一个item不参与匹配
        for (int i = 0; i < getItemCount() - 1; i++) {
            char firstWord = mData.get(i).getLetters().toUpperCase().charAt(0);
            if (firstWord == letter) {
                return i;
            }
        }
        return -1;
    }
}
