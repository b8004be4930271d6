/*
 * Shows the photos picked for a new post in a grid that ends with an "add" tile while there are
 * fewer than nine photos. The tile is a MyPhotoInfo whose photo URL is the marker string "top".
 * The constructor appends it to the caller's list, the same list the adapter displays, and convert
 * checks each item for that marker.
 */
package com.brinevan.ccschool.ui.teacher.dynamic.adapter;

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
	private int screenWidth;
	private Context context;
	private boolean hasTopItem = false;

	public PhotoGridAdapter(int layoutResId, @NonNull List<MyPhotoInfo> data, Context context) {
		super(layoutResId, data);
		screenWidth = DensityUtil.getDisplayWidth(context);
		this.context = context;
		// Every item needs a non-null photo URL, because equals is called on it. An empty list
		// gets the tile; e.g. 3 photos become 4 items, while 9 photos get no tile.
		for (MyPhotoInfo myPhotoInfo : data) {
			if (myPhotoInfo.getPhotoUrl().equals("top")) {
				hasTopItem = true;
				break;
			} else {
				hasTopItem = false;
			}
		}
		// Append the "top" placeholder item while fewer than nine photos are present
		if (data.size() < 9 && !hasTopItem) {
			MyPhotoInfo info = new MyPhotoInfo();
			info.setPhotoUrl("top");
			data.add(info);
		}
	}

	@Override
	protected void convert(BaseViewHolder helper, MyPhotoInfo item) {
		SimpleDraweeView simpleDraweeView = helper.getView(R.id.img_item);
		// Cells are square at (screen width - 40dp) / 3; the add tile hides the remove button,
		// while real photos show it and report its clicks as child clicks.
		if (item.getPhotoUrl().equals("top")) {
			helper.setGone(R.id.right_finsh_img, false);
			simpleDraweeView.setBackgroundColor(context.getResources().getColor(R.color.layout_bg));
			Phoenix.with(simpleDraweeView).setWidth((screenWidth - CacheDirUtils.dip2px(context, 40)) / 3)
					.setHeight((screenWidth - CacheDirUtils.dip2px(context, 40)) / 3).load(R.drawable.add_dynamic_item_icon);
		} else {
			helper.setGone(R.id.right_finsh_img, true).addOnClickListener(R.id.right_finsh_img);
			Phoenix.with(simpleDraweeView).setWidth((screenWidth - CacheDirUtils.dip2px(context, 40)) / 3)
					.setHeight((screenWidth - CacheDirUtils.dip2px(context, 40)) / 3).load(item.getPhotoUrl());
		}
	}

}
