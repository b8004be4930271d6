/*
 * Lays out media file thumbnails as square grid cells, each a quarter of the width given to the
 * constructor, with a play marker for videos. showMore and showDelete are read during binding, so
 * they apply to cells bound after they are set. HomeworkListAdapter sets showMore before attaching
 * the adapter.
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
import com.brinevan.ccschool.logic.model.teacher.homework.MultimediaFileInfo;

import java.util.List;

public class MultimediaGridAdapter extends BaseQuickAdapter<MultimediaFileInfo, BaseViewHolder> {
    private int gridWidth;
    private boolean showDelete;
    private boolean showMore;

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public MultimediaGridAdapter(int layoutResId, @NonNull List<MultimediaFileInfo> data, int width) {
        super(layoutResId, data);
        this.gridWidth = width;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    @Override
    protected void convert(BaseViewHolder helperRight, MultimediaFileInfo item) {
        View contentView = helperRight.getView(R.id.content_lay);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // A 900px width gives 225px square cells; four columns fill the width, less any remainder
        // of the integer division.
        layoutParams.width = gridWidth / 4;
        layoutParams.height = gridWidth / 4;
        contentView.setLayoutParams(layoutParams);

        ImageView imageView = helperRight.getView(R.id.image);
        ImageView imageView1 = helperRight.getView(R.id.play_img);
        Glide.with(mContext).load(item.getThumbCoverUrl()).into(imageView);
        // type 1 is an image, type 2 a video
        if (item.getType() == 1) {
            imageView1.setVisibility(View.GONE);
        } else if (item.getType() == 2) {
            imageView1.setVisibility(View.VISIBLE);
        }
        // The more marker shows only on the fourth cell (position 3), and only when showMore is
        // set. The delete icon follows showDelete, and its taps reach the item-child-click
        // listener.
        helperRight.setGone(R.id.more_img, helperRight.getLayoutPosition() == 3 && showMore).setGone(R.id.delect_img, showDelete).addOnClickListener(R.id.delect_img);

    }
}
