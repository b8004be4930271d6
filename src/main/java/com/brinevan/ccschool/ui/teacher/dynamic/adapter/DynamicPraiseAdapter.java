/*
 * Binds each user who liked a post to a row with an avatar and a name. TextUtils.isEmpty treats
 * null and empty alike, so a missing avatar URL loads the bundled default header, the same
 * fallback the feed, reply and message adapters use.
 */
package com.brinevan.ccschool.ui.teacher.dynamic.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicPraiseInfo;

import java.util.List;

public class DynamicPraiseAdapter extends BaseQuickAdapter<DynamicPraiseInfo, BaseViewHolder> {

	public DynamicPraiseAdapter(int layoutResId, @NonNull List<DynamicPraiseInfo> data) {
		super(layoutResId, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, DynamicPraiseInfo item) {
		SimpleDraweeView draweeView = helper.getView(R.id.head_img);
		if (TextUtils.isEmpty(item.getTuHeadicon())) {
			Phoenix.with(draweeView).load(R.drawable.default_header);
		} else {
			Phoenix.with(draweeView).load(item.getTuHeadicon());
		}
		helper.setText(R.id.user_name_txt, item.getTuName());
	}

}
