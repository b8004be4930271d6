/*
 * Shows work image thumbnails as square grid cells sized from the width given to the constructor.
 * The more, delete and play overlays are always hidden, and no child clicks are registered.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.WorkImageInfo;

import java.util.List;

public class WorkImageGridAdapter extends BaseQuickAdapter<WorkImageInfo, BaseViewHolder> {
    private int gridWidth;


    public WorkImageGridAdapter(int layoutResId, @NonNull List<WorkImageInfo> data, int width) {
        super(layoutResId, data);
        this.gridWidth = width;
    }

    @Override
    protected void convert(BaseViewHolder helperRight, WorkImageInfo item) {
        View contentView = helperRight.getView(R.id.content_lay);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Each side is a quarter of the given width, the same sizing as MultimediaGridAdapter:
        // 900px gives 225px cells.
        layoutParams.width = gridWidth / 4;
        layoutParams.height = gridWidth / 4;
        contentView.setLayoutParams(layoutParams);

        ImageView imageView = helperRight.getView(R.id.image);
        Glide.with(mContext).load(item.getUf_imagethumbUrl()).into(imageView);
        // Hidden on every bind, so each cell shows only its thumbnail whatever the item holds.
        helperRight.setGone(R.id.more_img,false).setGone(R.id.delect_img,false).setGone(R.id.play_img, false);

    }
}
