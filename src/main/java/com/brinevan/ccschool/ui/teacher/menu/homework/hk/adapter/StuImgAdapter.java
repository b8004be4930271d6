package com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.hk.HkStuImgInfo;

import java.util.List;

/**
 * Shows student images, with correct_lay shown or hidden on every row alike.
 */
public class StuImgAdapter extends com.chad.library.b.a.c_2<HkStuImgInfo, com.chad.library.b.a.f_2> {

    /**
     * Defaults to shown and applies to all rows at once.
     */
    private boolean correctVisible = true;

    public StuImgAdapter(int layoutResId, @NonNull List<HkStuImgInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(com.chad.library.b.a.f_2 helper, HkStuImgInfo item) {
        ImageView itemImage = helper.getView(R.id.preview_image);
        Glide.with(x).load(item.getImgUrl()).placeholder(x.getResources().getDrawable(R.drawable.default_loading)).into(itemImage);
        helper.c(R.id.correct_lay).o(R.id.correct_lay, correctVisible);
    }

    public void setCorrectVisible(boolean correctVisible) {
        this.correctVisible = correctVisible;
    }
}
