/*
 * Shows a list of guide entries as ViewPager pages. Each page is inflated from one layout and
 * filled with the entry's title, detail text and image resource. instantiateItem builds pages on
 * demand, adds them to the container and caches them by position, and destroyItem looks the view
 * up in that cache to remove it.
 */
package com.brinevan.ccschool.ui.parent.menu.homework.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.HwGuideInfo;

import java.util.List;

public class HwGuidePagerAdapter extends PagerAdapter {

    private List<HwGuideInfo> guideList;

    private Context context;

    /**
     * Maps a page position to the view last inflated for it; a later build at the same position
     * overwrites the entry, so destroyItem removes the newest view there.
     */
    private final SparseArray<View> viewCache = new SparseArray<>();

    public HwGuidePagerAdapter(@NonNull FragmentManager fm, List<HwGuideInfo> guideList, Context context) {
        super();
        this.guideList = guideList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return guideList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check matches a
        // page to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View mView = View.inflate(context, R.layout.dialog_hw_guide_item, null);
        TextView titleTxt = mView.findViewById(R.id.title_txt);
        TextView detailTxt = mView.findViewById(R.id.detail_txt);
        ImageView guideImg = mView.findViewById(R.id.guide_img);
        titleTxt.setText(guideList.get(position).getTitle());
        detailTxt.setText(guideList.get(position).getDetail());
        guideImg.setImageResource(guideList.get(position).getSrc());
        container.addView(mView);
        viewCache.put(position, mView);
        return mView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = viewCache.get(position);
        container.removeView(view);
    }

    /**
     * Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all pages from
     * guideList.
     */
    @Override
    public int getItemPosition(Object object) {
        //返回POSITION_NONE，此时每次重新加载整个view
        return POSITION_NONE;
    }

}
