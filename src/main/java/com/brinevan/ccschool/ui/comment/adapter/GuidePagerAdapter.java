/*
 * Shows a full-screen sequence of pages in a ViewPager, one per drawable resource ID, each
 * inflated from the welcome item layout with its image loaded through Phoenix at full display
 * width. instantiateItem adds each page to the container and records it in pageViews under its
 * position. destroyItem later looks the view up by that same position to remove it.
 */
package com.brinevan.ccschool.ui.comment.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;

public class GuidePagerAdapter extends PagerAdapter {

    private int[] imageResIds;

    private Context context;

    private int screenWidth;

    private final SparseArray<View> pageViews = new SparseArray<>();

    public GuidePagerAdapter(int[] imageResIds, Context context) {
        this.imageResIds = imageResIds;
        this.context = context;
        screenWidth = DensityUtil.getDisplayWidth(context);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        return imageResIds.length;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.activity_welcome_item, null);
        SimpleDraweeView imageView = view.findViewById(R.id.welcome_img);
        // The height is the width times 1.36, truncated to int; on a 1080 px wide display the
        // image is requested at 1080 by 1468.
        Phoenix.with(imageView).setWidth(screenWidth).setHeight((int) (screenWidth * 1.36)).load(imageResIds[position]);
        container.addView(view);
        pageViews.put(position, view);
        return view;
    }

    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as stale, so notifyDataSetChanged makes the pager destroy
        // and rebuild all pages.
        return POSITION_NONE;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
