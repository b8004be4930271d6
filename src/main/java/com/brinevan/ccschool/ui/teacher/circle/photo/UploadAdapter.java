/*
 * Shows each UploadInfo's local image with a numeric progress bar, covering it with an overlay and
 * upload text until the upload has succeeded.
 */
package com.brinevan.ccschool.ui.teacher.circle.photo;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.UploadInfo;

import java.util.List;

public class UploadAdapter extends BaseQuickAdapter<UploadInfo, BaseViewHolder> {

    public UploadAdapter(int layoutResId, @Nullable List<UploadInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UploadInfo item) {
        ImageView photo_img = helper.getView(R.id.photo_img);
        // The path is loaded again on each bind, so progress updates also rebind the thumbnail.
        Glide.with(mContext)
                .load(item.getPath())
                .into(photo_img);

        NumberProgressBar progressBar = helper.getView(R.id.number_progress_bar);
        // Progress is taken from the item each bind, so a caller updates the item and refreshes
        // that row to move the bar.
        progressBar.setProgress(item.getProgress());

        // Success hides both the cover and the text with setVisible, which keeps their space in
        // layout; any other state shows them again, so recycled rows are reset.
        if (item.isSucceed()) {
            helper.setVisible(R.id.back_cover_img, false)
                    .setVisible(R.id.upload_txt,false);
        } else {
            helper.setVisible(R.id.back_cover_img, true)
                    .setVisible(R.id.upload_txt,true);
        }
    }
}
