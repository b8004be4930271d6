/*
 * Binds each queued video to one list row, showing its thumbnail loaded from the video path, its
 * description, its progress bar and a status label picked from the error flag and the progress
 * value.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline.upload.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.dynamic.UploadVideoInfo;

import java.util.List;

public class UploadVideoAdapter extends BaseQuickAdapter<UploadVideoInfo, BaseViewHolder> {
    public UploadVideoAdapter(int layoutResId, @Nullable List<UploadVideoInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UploadVideoInfo item) {
        Phoenix.with((SimpleDraweeView) helper.getView(R.id.photo_img)).load(item.getVideoPath());
        NumberProgressBar numberProgressBar = helper.getView(R.id.number_progress_bar);
        numberProgressBar.setProgress(item.getProgress());
        helper.setText(R.id.dynamic_txt,item.getDesc());
        // An error takes priority over progress: the bar was just set from the stored value and is
        // reset to 0 here, so a failed item shows an empty bar with the failed label.
        if(item.isError()){
            helper.setText(R.id.upload_txt,"上传失败");
            numberProgressBar.setProgress(0);
        }else{
            // With no error, exactly 0 shows the waiting label and exactly 100 shows the done
            // label; any other value, such as 45, shows the in-progress label.
            if(item.getProgress()==0){
                helper.setText(R.id.upload_txt,"等待上传");
            }else if(item.getProgress()==100){
                helper.setText(R.id.upload_txt,"上传成功");
            }else {
                helper.setText(R.id.upload_txt,"上传中");
            }
        }
    }
}
