/*
 * Binds each comment record into a row of the given layout: the commenter's name, the comment time
 * and the text go into three text views, and the avatar view gets the commenter's head icon URI.
 */
package com.brinevan.ccschool.ui.parent.menu.news.adapter;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.news.NewsCommentInfo;

import java.util.List;

public class NewsCommentAdapter extends BaseQuickAdapter<NewsCommentInfo, BaseViewHolder> {

    public NewsCommentAdapter(int layoutResId, @NonNull List<NewsCommentInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsCommentInfo item) {
        helper.setText(R.id.name_txt, item.getCommentUser()).setText(R.id.time_txt, item.getCommentTime()).
                setText(R.id.content_txt, item.getCommentContent());
        SimpleDraweeView headIcon = helper.getView(R.id.head_img);
        // Both branches set an image URI, so a recycled row never keeps the avatar of the comment
        // it showed before.
        if (!TextUtils.isEmpty(item.getUserHeadicon()))
            headIcon.setImageURI(Uri.parse(item.getUserHeadicon()));
        else
            headIcon.setImageURI("");
    }
}
