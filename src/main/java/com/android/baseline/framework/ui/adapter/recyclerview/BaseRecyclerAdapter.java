/*
 * A RecyclerView adapter base that owns a list of items, inflates one layout resource for each
 * view holder, and leaves binding to subclasses. getItem and getItemCount treat a null list as
 * empty, and addItems inserts into the list before notifying the inserted range.
 */
package com.android.baseline.framework.ui.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.ui.adapter.CommonViewHolder;
import com.android.baseline.ui.adapter.ItemProvider;

import java.util.Collection;
import java.util.List;

/**
 * 支持位获取 item 和 数据填充的 ViewHolder
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder>
        implements ItemProvider<T> {
    protected Context context;
    protected List<T> items;
    int layoutRes;

    public BaseRecyclerAdapter(Context context, List<T> items, int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    @Override
    public void setItems(List<T> items) {
        this.items = items;
    }

    public void addItems(@IntRange(from = 0L) int positionStart, @NonNull Collection<? extends T> itemCollection) {
        // positionStart must lie in 0..size, or addAll throws IndexOutOfBoundsException; a null
        // list throws NullPointerException here.
        items.addAll(positionStart, itemCollection);
        notifyItemRangeInserted(positionStart, itemCollection.size());
        notifyIfFull(itemCollection.size());
    }

    // 数据总数与新增数量相同（即原先为空）时整体刷新
    public void notifyIfFull(int size) {
        // Adding 3 items to an empty list gives count 3 == size 3, so everything is redrawn;
        // adding 3 to 5 gives 8, leaving only the range notification.
        int count = items == null ? 0 : items.size();
        if (count == size) {
            notifyDataSetChanged();
        }
    }

    @Override
    public T getItem(int position) {
        // Negative or past-the-end positions return null instead of throwing.
        if (position < 0 || position > (getItemCount() - 1) || items == null || items.size() <= 0)
            return null;
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final CommonViewHolder holder = new CommonViewHolder(context, LayoutInflater.from(context).inflate(layoutRes, viewGroup, false));
        onBindViewHolder(holder, viewType);
        return holder;
    }

    @Override
    public abstract void onBindViewHolder(CommonViewHolder holder, int position);
}
