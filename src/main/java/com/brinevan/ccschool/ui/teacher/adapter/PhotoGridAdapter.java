/*
 * Binds photo entries into a grid of square cells. When the list has no "add" placeholder (an
 * entry whose photo URL is "top") and holds fewer than nine items, the constructor appends one to
 * the caller's own list. convert draws the placeholder with the add icon and no delete button.
 * Each real photo gets a visible right_finsh_img that reports through the adapter's child-click
 * listener.
 */
package com.brinevan.ccschool.ui.teacher.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;

import java.util.List;

public class PhotoGridAdapter extends BaseQuickAdapter<MyPhotoInfo, BaseViewHolder> {

	private int screenWidth = 0;

	private Context mContext;

	private boolean hasAddItem = false;

	public PhotoGridAdapter(int layoutResId,
			@NonNull List<MyPhotoInfo> data,Context context) {
		super(layoutResId, data);
		// Each cell side is (display width minus CacheDirUtils.dip2px(mContext, 40f)) / 3. For
		// example, a 1080 width and a 120 result give (1080 - 120) / 3 = 320.
		screenWidth = DensityUtil.getDisplayWidth(context);
		mContext=context;
		for (MyPhotoInfo info : data) {
			// The scan stops at the first "top" entry, so hasAddItem ends true only if the list
			// already has one.
			if (info.getPhotoUrl().equals("top")) {
				hasAddItem = true;
				break;
			} else {
				hasAddItem = false;
			}
		}
		// Append the "add" placeholder item while fewer than 9 photos are present
		if (data.size() < 9 && !hasAddItem) {
			// Eight photos become nine entries. Nine or more photos get no placeholder, and later
			// changes to the list are not rechecked here.
			MyPhotoInfo headItem = new MyPhotoInfo();
			headItem.setPhotoUrl("top");
			data.add(headItem);
		}
	}

	@Override
	protected void convert(BaseViewHolder helper, MyPhotoInfo item) {
		SimpleDraweeView img = helper.getView(R.id.img_item);
		if (item.getPhotoUrl().equals("top")) {
			helper.setGone(R.id.right_finsh_img, false);
			img.setBackgroundColor(mContext.getResources().getColor(R.color.layout_bg));
			Phoenix.with(img).setWidth((screenWidth - CacheDirUtils.dip2px(mContext, 40f)) / 3)
					.setHeight((screenWidth - CacheDirUtils.dip2px(mContext, 40f)) / 3).load(R.drawable.add_dynamic_item_icon);
		} else {
			helper.setGone(R.id.right_finsh_img, true);
			helper.addOnClickListener(R.id.right_finsh_img);
			Phoenix.with(img).setWidth((screenWidth - CacheDirUtils.dip2px(mContext, 40f)) / 3)
					.setHeight((screenWidth - CacheDirUtils.dip2px(mContext, 40f)) / 3).load(item.getPhotoUrl());
		}
	}
}
