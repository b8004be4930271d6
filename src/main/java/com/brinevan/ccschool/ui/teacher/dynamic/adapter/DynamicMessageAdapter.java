/*
 * Binds one notification about a post: the sender's avatar, which falls back to the default header
 * when the URL is empty, then the sender's name, the time and the message text, plus a preview of
 * the post the notification refers to. The isonlyTxt flag chooses how that preview is shown.
 */
package com.brinevan.ccschool.ui.teacher.dynamic.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicMessageInfo;

import java.util.List;

public class DynamicMessageAdapter extends BaseQuickAdapter<DynamicMessageInfo, BaseViewHolder> {

	public DynamicMessageAdapter(int layoutResId, @NonNull List<DynamicMessageInfo> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, DynamicMessageInfo item) {
		SimpleDraweeView draweeView = helper.getView(R.id.head_img);
		if (TextUtils.isEmpty(item.getDusrHeadicon())) {
			Phoenix.with(draweeView).load(R.drawable.default_header);
		} else {
			Phoenix.with(draweeView).load(item.getDusrHeadicon());
		}
		helper.setText(R.id.user_name_txt, item.getDusrName()).setText(R.id.message_time, item.getDtimeTxt())
				.setText(R.id.message_content, item.getDmsgTxt());
		SimpleDraweeView coverImg = helper.getView(R.id.message_cover);
		ImageView videoIcon = helper.getView(R.id.video_icon);
		TextView dynamicContent = helper.getView(R.id.dynamic_content);
		// A value of 0 shows the post's text and hides the cover and the video icon; 1 shows the
		// cover image alone; 2 shows the cover with the video icon. Any other value changes none
		// of the three views, so they keep whatever state a recycled holder last had.
		if (item.getIsonlyTxt() == 0) {
			coverImg.setVisibility(View.GONE);
			videoIcon.setVisibility(View.GONE);
			dynamicContent.setVisibility(View.VISIBLE);
			dynamicContent.setText(item.getDcontentTxt());
		} else if (item.getIsonlyTxt() == 1) {
			coverImg.setVisibility(View.VISIBLE);
			videoIcon.setVisibility(View.GONE);
			dynamicContent.setVisibility(View.GONE);
			Phoenix.with(coverImg).load(item.getDfCover());
		} else if (item.getIsonlyTxt() == 2) {
			coverImg.setVisibility(View.VISIBLE);
			videoIcon.setVisibility(View.VISIBLE);
			dynamicContent.setVisibility(View.GONE);
			Phoenix.with(coverImg).load(item.getDfCover());
		}
	}

}
