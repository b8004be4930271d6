/*
 * Binds each item's head icon string as a URI into the row's avatar view, tagging the view with
 * the same string first.
 */
package com.brinevan.ccschool.ui.teacher.chat.adapter;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.ui.yx.model.ChatHeadInfo;

import java.util.List;

public class ChatHeadAdapter extends BaseQuickAdapter<ChatHeadInfo, BaseViewHolder> {

    public ChatHeadAdapter(int layoutResId, @NonNull List<ChatHeadInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatHeadInfo item) {
        SimpleDraweeView headImg = helper.getView(R.id.head_img);
        // The tag is set to the icon string just before the check below reads it back.
        // `TextUtils.equals` treats two nulls as equal, so the load step runs for every bound row.
        headImg.setTag(item.getHeadIcon());
        // A null head icon passes this check and clears the image instead of being parsed.
        if (TextUtils.equals((String) headImg.getTag(), item.getHeadIcon())) {
            headImg.setImageURI(item.getHeadIcon() != null ? Uri.parse(item.getHeadIcon()) : null);
        }
    }
}
