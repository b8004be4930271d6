/*
 * Binds each learning-map file to a list row. The row shows the file name taken from its path, the
 * end time, a thumbnail that Glide loads from the same path, an upload status text and a numeric
 * progress bar.
 */
package com.brinevan.ccschool.ui.teacher.circle.upload.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.photo.MapFileInfo;

import java.io.File;
import java.util.List;

public class MapUploadAdapter extends BaseQuickAdapter<MapFileInfo, BaseViewHolder> {

    public MapUploadAdapter(int layoutResId, @NonNull List<MapFileInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder myViewHolder, MapFileInfo albumInfo) {

        File file = new File(albumInfo.getPath());
        myViewHolder.setText(R.id.img_name_txt, file.getName())
                .setText(R.id.end_time_txt, albumInfo.getEndTime());

        ImageView imageView = myViewHolder.getView(R.id.cover_img);

        Glide.with(mContext).load(albumInfo.getPath()).into(imageView);

        // Status is chosen in a fixed order: success wins; otherwise progress 0 means waiting and
        // any other value means uploading. For example, progress 37 without success shows 上传中 with
        // the bar at 37.
        if (albumInfo.isSuccess()){
            myViewHolder.setText(R.id.upload_status_txt,"上传成功");
        }else {
            if (albumInfo.getProgress()==0){
                myViewHolder.setText(R.id.upload_status_txt,"等待上传");
            }else {
                myViewHolder.setText(R.id.upload_status_txt,"上传中");
            }
        }

        NumberProgressBar numberProgressBar = myViewHolder.getView(R.id.number_progress_bar);
        numberProgressBar.setProgress(albumInfo.getProgress());
    }
}
