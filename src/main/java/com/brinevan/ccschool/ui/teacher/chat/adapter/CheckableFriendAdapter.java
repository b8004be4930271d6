/*
 * Renders friend rows with avatar, name and an always-visible checkbox. The checkbox mirrors each
 * item's own check flag, so selection lives in the data: a caller flips `isCheck` and notifies the
 * row to redraw it. `getPositionForLetter` maps an index-bar letter to the first row whose letters
 * start with it.
 */
package com.brinevan.ccschool.ui.teacher.chat.adapter;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.ui.yx.model.ChatFriendInfo;

import java.util.List;

public class CheckableFriendAdapter extends BaseQuickAdapter<ChatFriendInfo, BaseViewHolder> {

    public CheckableFriendAdapter(int layoutResId, @NonNull List<ChatFriendInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatFriendInfo item) {
        SimpleDraweeView headImg = helper.getView(R.id.head_img);
        headImg.setTag(item.getFriendHead());
        if (TextUtils.equals((String) headImg.getTag(), item.getFriendHead())) {
            headImg.setImageURI(item.getFriendHead() == null ? null : Uri.parse(item.getFriendHead()));
        }
        // Because the checkbox is set from the model on every bind, a recycled row always shows
        // the state of its current item.
        helper.setText(R.id.friend_name_txt, item.getFriendName()).setVisible(R.id.checkbox
                , true).setChecked(R.id.checkbox, item.isCheck());
    }

    /**
     * Scans from the top and returns the first index whose uppercased first letter equals
     * `letter`. For rows with letters "a", "b", "b", passing 'B' (66) returns 1. It returns -1
     * when no row matches or the list is empty. Each item's letters must be non-empty, or
     * `charAt(0)` throws.
     */
    public int getPositionForLetter(int letter) {
        //根据数据列表里面的值，得到第一次遍历到的首字母为letter的一个item的位置，
        //也就是数据列表必须得是有顺序的，否则不好匹配
        for (int i = 0; i < getItemCount(); i++) {
            char firstWord = mData.get(i).getLetters().toUpperCase().charAt(0);
            if (firstWord == letter) {
                return i;
            }
        }
        return -1;
    }
}
