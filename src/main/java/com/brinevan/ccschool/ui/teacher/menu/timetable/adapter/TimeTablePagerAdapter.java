/*
 * Feeds a ViewPager one TimeTableView per entry of weekDataList. Each page is built on demand from
 * that week's getCurweekCtspanList, given the shared click listener, added at full size and
 * remembered by position. destroyItem later removes the page through that record. Because
 * getItemPosition always answers POSITION_NONE, a reported data change rebuilds every page from
 * the list.
 */
package com.brinevan.ccschool.ui.teacher.menu.timetable.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.brinevan.ccschool.logic.model.comment.timetable.TotalCtspanDataInfo;
import com.brinevan.ccschool.ui.comment.TimeTableView;
import com.brinevan.ccschool.ui.view.menu.RectClickListener;

import java.util.List;

//ViewPager的Adapter
public class TimeTablePagerAdapter extends PagerAdapter {


    private List<TotalCtspanDataInfo> weekDataList;

    private Context context;

    /**
     * Pages keyed by pager position. destroyItem looks the view up here instead of using the
     * object it is handed, so each position must hold the page created for it.
     */
    private final SparseArray<TimeTableView> pageViews = new SparseArray<>();

    private RectClickListener clickListener;

    /**
     * Only pages instantiated after this call receive the new listener; pages already built keep
     * the one they were given.
     */
    public void setClickListener(RectClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public TimeTablePagerAdapter(List<TotalCtspanDataInfo> weekDataList, Context ct) {
        this.weekDataList = weekDataList;
        this.context = ct;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        return weekDataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TimeTableView table = new TimeTableView(context);
        table.setCtspanInfos(weekDataList.get(position).getCurweekCtspanList());
        table.setTimeTableOnClickListener(clickListener);
        container.addView(table, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.pageViews.put(position, table);
        return table;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page stale on notifyDataSetChanged, so all pages are destroyed
        // and re-created from weekDataList.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
