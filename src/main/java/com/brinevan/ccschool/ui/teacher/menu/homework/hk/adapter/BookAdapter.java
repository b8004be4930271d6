package com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.hk.HkBookInfo;

import java.util.List;

/**
 * Shows book covers and marks the one whose id equals selectedBookId.
 */
public class BookAdapter extends com.chad.library.b.a.c_2<HkBookInfo, com.chad.library.b.a.f_2> {

    /**
     * Must be set before any row is drawn, because equals is called on it for every item.
     */
    private String selectedBookId;

    public BookAdapter(int layoutResId, @NonNull List<HkBookInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(com.chad.library.b.a.f_2 helper, HkBookInfo item) {
        ImageView imageView = helper.getView(R.id.book_url_img);
        Glide.with(x).load(item.getImgUrl()).placeholder(x.getResources().getDrawable(R.drawable.default_loading)).into(imageView);
        helper.I(R.id.book_name_txt, item.getBookName());
        helper.l(R.id.content_lay, selectedBookId.equals(item.getBookId()) ? R.drawable.shape_corner_yellow_white : R.drawable.shape_corner_white);
        helper.M(R.id.now_txt, selectedBookId.equals(item.getBookId()));
    }

    public void setSelectedBookId(String selectedBookId) {
        this.selectedBookId = selectedBookId;
    }
}
