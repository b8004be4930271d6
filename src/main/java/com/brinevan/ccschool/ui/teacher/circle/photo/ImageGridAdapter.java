/*
 * Fills a grid of square image cells from a list of paths, where the special entry "top" stands
 * for an add-image cell. The constructor changes the caller's list by appending that marker when
 * none is present and fewer than 30 entries exist. getView recycles cell views through a tag-held
 * ViewHolder, draws either the add image or the path's image, and on real images routes taps on
 * the corner icon to the ItemClickListener with the cell's index.
 */
package com.brinevan.ccschool.ui.teacher.circle.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.ui.view.menu.ItemClickListener;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

	private List<String> paths;

	private Context context;

	private RelativeLayout.LayoutParams imageLayoutParams;

	private int displayWidth;

	/**
	 * True when the list already holds a "top" entry; decides whether the constructor appends one.
	 */
	private boolean hasAddButton = false;

	private int layoutRes;

	/**
	 * Called from the corner-icon tap; it must be set with setImageClickListener before any real
	 * image is tapped.
	 */
	private  ItemClickListener clickListener;

	public ImageGridAdapter(Context context, int layoutRes, List<String> paths) {
		this.paths = paths;
		this.context = context;
		this.layoutRes = layoutRes;
		displayWidth = DensityUtil.getDisplayWidth(context);
		// Stops at the first "top" entry with the flag true; if none is found the flag ends false,
		// and an empty list leaves it false.
		for (String s : paths) {
			if (s.equals("top")) {
				hasAddButton = true;
				break;
			} else {
				hasAddButton = false;
			}
		}
		// "top" marks the add-image placeholder; append it while there is room for more images
		if (paths.size() < 30 && !hasAddButton) {
			// Changes the list the caller passed in: 29 real paths become 30 entries with the
			// marker last, while a list that already has 30 entries gets no marker and so no add
			// cell.
			paths.add("top");
		}
	}

	public void setImageClickListener(ItemClickListener clickListener){
		this.clickListener=clickListener;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new view is inflated and its child views are looked up only once; a recycled view gets
		// its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(layoutRes, null);
			holder.image = convertView.findViewById(R.id.img_item);
			holder.checkIcon =  (ImageView) convertView.findViewById(R.id.right_finsh_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The marker cell hides the corner icon and shows the add drawable instead of loading a
		// path.
		if (paths.get(position).equals("top")) {
			holder.checkIcon.setVisibility(View.GONE);
			// Each cell side is a quarter of the screen width after subtracting a 40 dp margin in
			// pixels; for example, a 1080 px screen where dp2px gives 120 yields (1080 − 120) / 4
			// = 240 px.
			Phoenix.with(holder.image)
					.setWidth((displayWidth - CacheDirUtils.dp2px(context, 40)) / 4)
					.setHeight((displayWidth - CacheDirUtils.dp2px(context, 40)) / 4)
					.load(R.drawable.default_add_img);
		} else {
			holder.checkIcon.setVisibility(View.VISIBLE);
			Phoenix.with(holder.image)
					.setWidth((displayWidth - CacheDirUtils.dp2px(context, 40)) / 4)
					.setHeight((displayWidth - CacheDirUtils.dp2px(context, 40)) / 4)
					.load(paths.get(position));

			// A listener is attached only to real images; marker cells hide the icon, so their old
			// listener cannot be tapped.
			holder.checkIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the icon view and this cell's index in paths, which the caller can
					// use to remove or act on that entry.
					clickListener.onItemClick(v,position);
				}
			});
		}

		return convertView;
	}

	class ViewHolder {
		public SimpleDraweeView image;
		public ImageView checkIcon;
	}
}
