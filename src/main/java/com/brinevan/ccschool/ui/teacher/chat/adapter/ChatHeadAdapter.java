package com.brinevan.ccschool.ui.teacher.chat.adapter;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.ui.yx.model.ChatHeadInfo;

import java.util.List;

/**
 * Shows only an avatar per item, taken from getHeadIcon().
 */
public class ChatHeadAdapter extends c_2<ChatHeadInfo, f_2> {

    public ChatHeadAdapter(int layoutResId, @NonNull List<ChatHeadInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(f_2 helper, ChatHeadInfo item) {
        SimpleDraweeView headImg = helper.getView(R.id.head_img);
        headImg.setTag(item.getHeadIcon());
        // A null head icon passes this check and clears the image instead of being parsed.
        if (TextUtils.equals((String) headImg.getTag(), item.getHeadIcon())) {
            headImg.setImageURI(item.getHeadIcon() != null ? Uri.parse(item.getHeadIcon()) : null);
        }
    }
}
