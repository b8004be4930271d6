package com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.WorkImageInfo;

import java.util.List;

public class WorkImageAdapter extends c_2<WorkImageInfo, f_2> {
    public WorkImageAdapter(int layoutResId, @NonNull List<WorkImageInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(f_2 helperRight, WorkImageInfo item) {
        ImageView imageView = (ImageView) helperRight.getView(R.id.image);
        // This loads the full image URL. WorkImageGridAdapter loads the thumbnail URL from the
        // same WorkImageInfo type.
        Glide.with(x).load(item.getUf_imageUrl()).into(imageView);
        helperRight.c(R.id.delect_img);
    }
}
