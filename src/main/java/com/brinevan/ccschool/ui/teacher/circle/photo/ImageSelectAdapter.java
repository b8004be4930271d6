/*
 * Binds image paths to square RecyclerView cells, treating the entry "top" as an add-image cell
 * that shows the add drawable and hides the corner icon. The constructor appends that marker to
 * the caller's list when it is missing and fewer than 30 entries exist. initDisplayWidth must run
 * before binding so cell size can be computed from the screen width.
 */
package com.brinevan.ccschool.ui.teacher.circle.photo;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;

import java.util.List;

public class ImageSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
	private int displayWidth;

	private boolean hasAddButton;

	public ImageSelectAdapter(int layoutResId, @Nullable List<String> data) {
		super(layoutResId, data);
		// The loop ends true at the first "top" entry and false otherwise; the list must not be
		// null here, despite the Nullable annotation.
		for (String s : data) {
			if (s.equals("top")) {
				hasAddButton = true;
				break;
			} else {
				hasAddButton = false;
			}
		}
		// "top" marks the add-image placeholder; append it while there is room for more images
		if (data.size() < 30 && !hasAddButton) {
			// Changes the caller's list directly, so the adapter data and that list both gain the
			// marker at the end.
			data.add("top");
		}
	}

	@Override
	protected void convert(BaseViewHolder helper, String item) {

		ImageView imageView = helper.getView(R.id.img_item);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		// A quarter of the screen width minus a 35 dp margin in pixels; until initDisplayWidth has
		// run, displayWidth is 0 and this size is not meaningful.
		params.width = (displayWidth - CacheDirUtils.dp2px(mContext, 35)) / 4;
		params.height = (displayWidth - CacheDirUtils.dp2px(mContext, 35)) / 4;
		imageView.setLayoutParams(params);

		// Taps on the corner icon reach the base adapter's child-click callback for every row,
		// though the icon is hidden on the marker row.
		helper.addOnClickListener(R.id.right_finsh_img);
		if (item.equals("top")) {
			// setGone with false makes the view GONE, so the marker cell has no corner icon.
			helper.setGone(R.id.right_finsh_img, false);
			Glide.with(mContext).load(R.drawable.default_add_img).into(imageView);
		} else {
			helper.setGone(R.id.right_finsh_img, true);
			Glide.with(mContext).load(item).into(imageView);
		}
	}


	/**
	 * Also assigns the base adapter's context, which convert uses for dp conversion and Glide.
	 */
	public void initDisplayWidth(Context context) {
		this.mContext = context;
		displayWidth = DensityUtil.getDisplayWidth(context);
	}

}
