/*
 * Adapts a list of groups to an ExpandableListView. Subclasses supply each group's children and
 * bind the group and child rows, while this class inflates rows, reports counts and ids, and
 * exposes the group list as an item provider. Rows are inflated from the two layout resources only
 * when no recycled view is passed in, and that same view then goes to the bind method.
 */
package com.android.baseline.adapter.expandable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.android.baseline.ui.adapter.CommonViewHolder;
import com.android.baseline.ui.adapter.ItemProvider;

import java.util.List;

public abstract class GroupAdapter<P, C> extends BaseExpandableListAdapter implements ItemProvider {
    protected List<P> items;
    protected LayoutInflater inflater;
    protected Context context;
    int groupLayoutRes;
    int childLayoutRes;

    public GroupAdapter(Context context, List<P> items, int groupLayoutRes, int childLayoutRes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.groupLayoutRes = groupLayoutRes;
        this.childLayoutRes = childLayoutRes;
    }

    CommonViewHolder viewFinder;
    private View viewFinderParent;

    /**
     * The finder is built from the call's parent and reused while later calls pass the same
     * parent; a different parent gets a new finder.
     */
    protected <V extends View> V findView(View parent, int id) {
        if (viewFinder == null || viewFinderParent != parent) {
            viewFinder = new CommonViewHolder(context, parent);
            viewFinderParent = parent;
        }
        return viewFinder.getView(id);
    }

    @Override
    public List<P> getItems() {
        return items;
    }

    @Override
    public void setItems(List items) {
        // Takes a raw list to fit the raw ItemProvider; its elements are later returned as P by
        // getGroup without a check.
        this.items = items;
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return getChildren(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, in line with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflates without a parent, so the layout root's layout params are not applied; a
        // recycled view skips inflation and is only rebound.
        if (convertView == null) convertView = inflater.inflate(childLayoutRes, null);
        bindChild(groupPosition, childPosition, isLastChild, convertView);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero children.
        return getChildren(groupPosition) != null ? getChildren(groupPosition).size() : 0;
    }

    @Override
    public P getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null group list shows as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = inflater.inflate(groupLayoutRes, null);
        bindGroup(groupPosition, isExpanded, convertView);
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; groups and children are read through getGroup and
        // getChild instead.
        return null;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    protected abstract void bindChild(int groupPosition, int childPosition, boolean isLastChild, View convertView);

    /**
     * Backs both getChild and getChildrenCount; a null return counts as no children.
     */
    public abstract List<C> getChildren(int groupPosition);

    protected abstract void bindGroup(int groupPosition, boolean isExpanded, View convertView);
}
