/*
 * Binds the media files of one post into cells of its grid, and fileType sets the mode for the
 * whole adapter: any value other than 2 shows photos and 2 shows a video cover. Photos are loaded
 * from their URL, resized to the itemWidth and itemHeight given at construction. The video cover
 * is loaded without those sizes and shows a play button whose clicks reach the owner as child
 * clicks.
 */
package com.brinevan.ccschool.ui.teacher.dynamic.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicFileInfo;

import java.util.List;

public class DynamicFileAdapter extends BaseQuickAdapter<DynamicFileInfo, BaseViewHolder> {

	private int itemWidth;

	private int itemHeight;

	private int fileType;

	public DynamicFileAdapter(int layoutResId, @NonNull List<DynamicFileInfo> data, int fileType, int itemWidth,
			int itemHeight) {
		super(layoutResId, data);
		this.fileType = fileType;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
	}

	@Override
	protected void convert(BaseViewHolder helper, DynamicFileInfo item) {
		SimpleDraweeView draweeView = helper.getView(R.id.img_view);
		if (fileType != 2) {
			// A lone photo keeps its own scale, aligned to the start, instead of being cropped to
			// fill the cell.
			if(getData().size()==1){
				draweeView.getHierarchy().setActualImageScaleType(ScaleType.FIT_START);
			}else{
				draweeView.getHierarchy().setActualImageScaleType(ScaleType.CENTER_CROP);
			}
			helper.setGone(R.id.video_play_btn, false);
			Phoenix.with(draweeView).setWidth(itemWidth).setHeight(itemHeight).load(item.getDfUrl());
		} else {
			draweeView.getHierarchy().setActualImageScaleType(ScaleType.CENTER_CROP);
			helper.addOnClickListener(R.id.video_play_btn);
			Phoenix.with(draweeView).load(item.getDfCover());
			// Status 0 shows the upload_error badge and hides the play button; any other status
			// hides the badge and shows play.
			if(item.getVideoCheckStatus()==0){
				helper.setBackgroundRes(R.id.status_img,R.drawable.upload_error)
						.setGone(R.id.status_img,true).setGone(R.id.video_play_btn, false);
			}else{
				helper.setGone(R.id.status_img,false).setGone(R.id.video_play_btn, true);
			}
		}
	}

}
