/*
 * Serves pager pages from a list of fragments supplied by the caller. The page count and lookup
 * read that list directly, so positions must stay below its size and the list should not change
 * without notifying the pager.
 */
package com.brinevan.ccschool.ui.teacher.chat.adapter;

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
        // Returns the caller's own instance; the state pager may destroy and later restore that
        // page's state.
        return fragments.get(position);
    }
}
