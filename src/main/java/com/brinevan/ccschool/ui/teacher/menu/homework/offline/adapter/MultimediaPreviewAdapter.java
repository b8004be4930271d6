/*
 * Shows media files full width in a vertical preview list. Images are stretched to fit at their
 * natural height and carry a correction entry. Other types appear as cropped video thumbnails with
 * a play marker. Screen width is read once in the constructor and sets the video height.
 * setPreviewState supplies the showCorrect flag and mode that may hide an image's correction
 * entry; both are read on every bind, so a change shows only after a refresh.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.homework.MultimediaFileInfo;

import java.util.List;

public class MultimediaPreviewAdapter extends BaseQuickAdapter<MultimediaFileInfo, BaseViewHolder> {
    private int screenWidth;

    private boolean showCorrect;

    private int mode;

    public MultimediaPreviewAdapter(int layoutResId, @NonNull List<MultimediaFileInfo> data, Context context) {
        super(layoutResId, data);
        this.screenWidth = DensityUtil.getDisplayWidth(context);
    }

    public void setPreviewState(boolean showCorrect, int mode) {
        this.showCorrect = showCorrect;
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helperRight, MultimediaFileInfo item) {
        View contentView = helperRight.getView(R.id.content_lay);
        ImageView previewImg = helperRight.getView(R.id.preview_image);


        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // type 1 is an image; anything else is shown as a video thumbnail
        if (item.getType() == 1) {
            previewImg.setScaleType(ImageView.ScaleType.FIT_XY);
            helperRight.setGone(R.id.play_img, false).setGone(R.id.correct_lay, true);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Images load the full cover URL, while videos load only the thumbnail cover.
            Glide.with(mContext).load(item.getCoverUrl()).into(previewImg);
        } else {
            previewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            helperRight.setGone(R.id.play_img, true).setGone(R.id.correct_lay, false);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height is 56% of screen width, about a 16:9 frame: 1080px wide gives (int) 604.8 =
            // 604px.
            layoutParams.height = (int) (screenWidth * 0.56);
            Glide.with(mContext).load(item.getThumbCoverUrl()).into(previewImg);
        }

        contentView.setLayoutParams(layoutParams);

        // Correction taps are registered for every row; when the entry is gone it cannot be
        // tapped.
        helperRight.addOnClickListener(R.id.correct_lay);
        // In mode 1 the correction entry of an image depends on showCorrect
        if (mode == 1 && item.getType() == 1) {
            if (showCorrect) {
                helperRight.setGone(R.id.correct_lay, true);
            } else {
                helperRight.setGone(R.id.correct_lay, false);
            }
        }
    }
}
