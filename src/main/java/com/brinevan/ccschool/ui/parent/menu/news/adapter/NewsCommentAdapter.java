package com.brinevan.ccschool.ui.parent.menu.news.adapter;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.news.NewsCommentInfo;

import java.util.List;

/**
 * Binds a NewsCommentInfo's user, time, content and head icon to a comment row.
 */
public class NewsCommentAdapter extends c_2<NewsCommentInfo, f_2> {

    public NewsCommentAdapter(int layoutResId, @NonNull List<NewsCommentInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(f_2 helper, NewsCommentInfo item) {
        helper.I(R.id.name_txt, item.getCommentUser()).I(R.id.time_txt, item.getCommentTime()).
                I(R.id.content_txt, item.getCommentContent());
        SimpleDraweeView headIcon = (SimpleDraweeView) helper.getView(R.id.head_img);
        // Rows are reused, so a missing head icon still resets the image rather than keeping the
        // previous commenter's avatar.
        if (!TextUtils.isEmpty(item.getUserHeadicon()))
            headIcon.setImageURI(Uri.parse(item.getUserHeadicon()));
        else
            headIcon.setImageURI("");
    }
}
