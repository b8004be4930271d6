/*
 * Feeds a ViewPager from a list of fragments with optional titles, one page per fragment. On each
 * data change every page is treated as gone. Its id comes from the fragment instance, so a new
 * fragment is attached rather than an old one being found by tag.
 */
package com.android.baseline.adapter.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentPagerListAdapter extends FragmentPagerAdapter {

    FragmentManager fragmentManager;

    /**
     * 重要成员变量（数据源）
     */
    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentPagerListAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        this(fragmentManager, fragments, null);
    }

    public FragmentPagerListAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * **************************数据源对适配器的影响**************************
     */
    //以下为判断并重刷数据必须重写的方法
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager remove and recreate every page on notifyDataSetChanged, so
        // a swapped list is shown instead of the old pages.
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // Ties the fragment tag to the instance, so a replaced fragment is not reused by tag.
        return System.identityHashCode(fragments.get(position));
    }

    //若数据源变动，以下方法必须调用
    public void setFragments(List<Fragment> fragments) {
        setFragmentsAndTitles(fragments, null);
    }

    public void setFragmentsAndTitles(List<Fragment> fragments, List<String> titles) {
        // Only swaps the references; the pager sees the change after notifyDataSetChanged is
        // called.
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * **********************以下方法一定要重写******************************
     *
     * @return 0：无数据，其他：有数据
     */
    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are given, the list needs an entry for each fragment position.
        return titles == null ? null : titles.get(position);
    }
}
