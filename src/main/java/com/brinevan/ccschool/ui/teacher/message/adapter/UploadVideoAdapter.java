/*
 * Binds locally queued video uploads, showing the cover image, a label for where the video came
 * from, and a progress or status layout chosen by upload status. The upload button is registered
 * as a child click so the host can act on it, and it is shown only when the upload has failed.
 */
package com.brinevan.ccschool.ui.teacher.message.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.upload.db.LocalUploadInfo;

import java.util.List;

public class UploadVideoAdapter extends BaseQuickAdapter<LocalUploadInfo, BaseViewHolder> {

    public UploadVideoAdapter(int layoutResId, @NonNull List<LocalUploadInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalUploadInfo item) {
        Phoenix.with((SimpleDraweeView) helper.getView(R.id.img_view)).load(item.getVideoCoverPath());
        helper.addOnClickListener(R.id.upload_btn);
        // Types 0 to 3 each map to a label; any other type leaves the text as the recycled view
        // last had it.
        switch (item.getVideoType()) {
            case 0:
                helper.setText(R.id.video_type_txt, "相册视频");
                break;
            case 1:
                helper.setText(R.id.video_type_txt, "任务视频");
                break;
            case 2:
                helper.setText(R.id.video_type_txt, "智能巡堂视频");
                break;
            case 3:
                helper.setText(R.id.video_type_txt, "班级圈视频");
                break;
            default:
                break;
        }
        // Status 0 (failed) shows the error text and the upload button. Status 1 (uploading) hides
        // both, shows the progress bar and prints the percent, so a progress of 42 gives "42%".
        // Status 2 (pending) shows the waiting text without the button. Any other status changes
        // nothing here.
        switch (item.getUploadStatus()) {
            case 0://上传失败
                helper.setGone(R.id.progress_lay, false)
                        .setGone(R.id.upload_error_txt, true)
                        .setText(R.id.upload_error_txt, "上传失败")
                        .setGone(R.id.upload_btn, true);
                break;
            case 1://上传中
                helper.setGone(R.id.progress_lay, true)
                        .setGone(R.id.upload_error_txt, false)
                        .setGone(R.id.upload_btn, false)
                        .setProgress(R.id.progress_bar, item.getProgress())
                        .setText(R.id.progress_txt, item.getProgress() + "%");
                break;
            case 2://待上传
                helper.setGone(R.id.progress_lay, false)
                        .setGone(R.id.upload_error_txt, true)
                        .setText(R.id.upload_error_txt, "等待上传")
                        .setGone(R.id.upload_btn, false);
                break;
        }
    }

}
