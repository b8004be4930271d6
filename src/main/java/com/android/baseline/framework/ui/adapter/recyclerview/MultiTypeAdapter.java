/*
 * An adapter whose view types and layouts come from an ItemViewDelegate: getItemViewType asks the
 * delegate for a type per item and position, and onCreateViewHolder inflates the layout the
 * delegate maps that type to, ignoring layoutRes.
 */
package com.android.baseline.framework.ui.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.baseline.ui.adapter.CommonViewHolder;
import com.android.baseline.ui.adapter.ItemViewDelegate;

import java.util.List;

public abstract class MultiTypeAdapter<T> extends BaseRecyclerAdapter<T> {
    ItemViewDelegate<T> itemDelegate;
    protected MultiTypeAdapter(Context context, List<T> items, ItemViewDelegate<T> itemDelegate) {
        // layoutRes is -1 because onCreateViewHolder here takes the layout from itemDelegate by
        // view type.
        super(context, items, -1);
        this.itemDelegate = itemDelegate;
    }

    @Override
    public int getItemViewType(int position) {
        // getItem returns null for positions outside the list, so the delegate may receive a null
        // item.
        return itemDelegate.getViewType(getItem(position), position);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CommonViewHolder(context, LayoutInflater.from(context).inflate(itemDelegate.getLayoutId(viewType), viewGroup, false));
    }
}
