/*
 * Binds upload entries to rows showing a thumbnail loaded from the video path, a progress bar and
 * a status text. The status comes from the error flag first, then from the progress value. The
 * title text is the same fixed label for every row.
 */
package com.brinevan.ccschool.ui.teacher.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtVideoInfo;

import java.util.List;

public class ZnxtVideoAdapter extends BaseQuickAdapter<ZnxtVideoInfo, BaseViewHolder> {

    public ZnxtVideoAdapter(int layoutResId, @NonNull List<ZnxtVideoInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZnxtVideoInfo item) {
        SimpleDraweeView dv = helper.getView(R.id.photo_img);
        Phoenix.with(dv).load(item.getVideoPath());
        NumberProgressBar progressBar = helper.getView(R.id.number_progress_bar);
        progressBar.setProgress(item.getProgress());
        helper.setText(R.id.dynamic_txt,"智能巡堂");
        // An error overrides progress: the bar drops to 0 and the status reads failed, whatever
        // progress was reported.
        if (item.isError()) {
            helper.setText(R.id.upload_txt,"上传失败");
            progressBar.setProgress(0);
        } else {
            // Progress 0 reads waiting and exactly 100 reads succeeded. Any other value, such as
            // 45, reads uploading.
            if (item.getProgress() == 0) {
                helper.setText(R.id.upload_txt, "等待上传");
            } else if (item.getProgress() == 100) {
                helper.setText(R.id.upload_txt, "上传成功");
            } else {
                helper.setText(R.id.upload_txt, "上传中");
            }
        }
    }
}
