/*
 * Feeds a ViewPager from a list of fragments with optional titles, saving fragment state as pages
 * leave. Every page is dropped and rebuilt on a data change. A destroyed page is also removed from
 * the fragment manager in its own transaction.
 */
package com.android.baseline.adapter.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentStateListAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds a transaction only inside destroyItem; it is null between calls.
     */
    private FragmentTransaction transaction = null;

    FragmentManager fragmentManager;

    /**
     * 重要成员变量（数据源）
     */
    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentStateListAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        this(fragmentManager, fragments, null);
    }

    public FragmentStateListAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.titles = titles;
    }

    public Fragment getFragment(int index) {
        return fragments.get(index);
    }

    public void setFragments(List<Fragment> fragments) {
        setFragmentsAndTitles(fragments, null);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE drops every page on notifyDataSetChanged, so a new list is rebuilt from
        // getItem.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // super runs first so the base adapter can save the fragment's state before the fragment
        // is removed.
        super.destroyItem(container, position, object);
        // A transaction is created for each destroy and released once committed.
        if (this.transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.remove((Fragment) object);
        // commitAllowingStateLoss lets the removal go through even after the host's state has been
        // saved, where commit would throw.
        transaction.commitAllowingStateLoss();
        transaction = null;
    }

    public void setFragmentsAndTitles(List<Fragment> fragments, List<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
    }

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
        return titles == null ? null : titles.get(position);
    }
}
