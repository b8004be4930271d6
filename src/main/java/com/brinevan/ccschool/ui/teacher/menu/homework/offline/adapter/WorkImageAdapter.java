/*
 * Shows one image per work item, loaded by Glide from its full image URL, with a delete icon whose
 * taps reach the base adapter's item-child-click listener.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.WorkImageInfo;

import java.util.List;

public class WorkImageAdapter extends BaseQuickAdapter<WorkImageInfo, BaseViewHolder> {
    public WorkImageAdapter(int layoutResId, @NonNull List<WorkImageInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helperRight, WorkImageInfo item) {
        ImageView imageView = helperRight.getView(R.id.image);
        // Loads the full image URL, whereas WorkImageGridAdapter loads the thumbnail URL.
        Glide.with(mContext).load(item.getUf_imageUrl()).into(imageView);
        helperRight.addOnClickListener(R.id.delect_img);
    }
}
