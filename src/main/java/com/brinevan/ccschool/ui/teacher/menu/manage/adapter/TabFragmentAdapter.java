/*
 * Pages a fixed list of fragments: the page count is the list size, and each position returns the
 * fragment at that index.
 */
package com.brinevan.ccschool.ui.teacher.menu.manage.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to size minus 1; an empty list gives no pages.
        return fragments.get(position);
    }
}
