/*
 * Shows each queued video upload with a thumbnail loaded from the item's video path, a
 * description, a progress bar and a status label.
 */
package com.brinevan.ccschool.ui.teacher.dynamic.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.dynamic.UploadVideoInfo;

import java.util.List;

public class UploadVideoAdapter extends BaseQuickAdapter<UploadVideoInfo, BaseViewHolder> {

	public UploadVideoAdapter(int layoutResId, @NonNull List<UploadVideoInfo> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, UploadVideoInfo item) {
		SimpleDraweeView simpleDraweeView = helper.getView(R.id.photo_img);
		Phoenix.with(simpleDraweeView).load(item.getVideoPath());
		NumberProgressBar numberProgressBar = helper.getView(R.id.number_progress_bar);
		numberProgressBar.setProgress(item.getProgress());
		helper.setText(R.id.dynamic_txt, item.getDesc());
		// The error flag is checked first, so a failed upload reads as failed and its bar is reset
		// to 0 whatever its progress. Otherwise progress 0 reads as waiting, 100 as done and any
		// other value as uploading.
		if (item.isError()) {
			helper.setText(R.id.upload_txt, "上传失败");
			numberProgressBar.setProgress(0);
		}else if (item.getProgress() == 0) {
			helper.setText(R.id.upload_txt, "等待上传");
		} else if (item.getProgress() == 100) {
			helper.setText(R.id.upload_txt, "上传成功");
		}else{
			helper.setText(R.id.upload_txt, "上传中");
		}
	}
}
