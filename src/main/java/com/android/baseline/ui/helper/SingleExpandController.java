/*
 * Listens to an ExpandableListView's expand and collapse events, remembers the open group,
 * collapses it when another opens, then forwards each event to the optional listeners set here.
 * attach must be called for it to take effect. It takes over the list's expand and collapse
 * listener slots, so other listeners must be passed in through the setters.
 */
package com.android.baseline.ui.helper;

import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;

/**
 * 使ExpandableListView每次只展开一个项
 */
public class SingleExpandController implements OnGroupExpandListener, OnGroupCollapseListener {
    ExpandableListView listView;
    /**
     * -1 means no group is open.
     */
    int expandedGroup = -1;
    OnGroupExpandListener expandListener;
    OnGroupCollapseListener collapseListener;

    public SingleExpandController(ExpandableListView listView) {
        this.listView = listView;
    }

    public void attach() {
        listView.setOnGroupExpandListener(this);
        listView.setOnGroupCollapseListener(this);
    }

    public SingleExpandController setCollapseListener(OnGroupCollapseListener listener) {
        this.collapseListener = listener;
        return this;
    }

    public SingleExpandController setExpandListener(OnGroupExpandListener listener) {
        this.expandListener = listener;
        return this;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        if (expandedGroup == groupPosition) expandedGroup = -1;

        if (collapseListener != null) {
            collapseListener.onGroupCollapse(groupPosition);
        }
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Collapsing the old group calls onGroupCollapse first, which clears expandedGroup; it is
        // set to the new group only afterwards.
        if (expandedGroup != groupPosition) listView.collapseGroup(expandedGroup);
        expandedGroup = groupPosition;

        if (expandListener != null) {
            expandListener.onGroupExpand(groupPosition);
        }
    }
}
