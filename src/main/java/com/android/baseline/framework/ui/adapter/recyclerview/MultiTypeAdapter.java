package com.android.baseline.framework.ui.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.baseline.ui.adapter.CommonViewHolder;
import com.android.baseline.ui.adapter.ItemViewDelegate;

import java.util.List;

public abstract class MultiTypeAdapter<T> extends BaseRecyclerAdapter<T> {
    ItemViewDelegate<T> itemProvider;
    protected MultiTypeAdapter(Context context, List<T> items, ItemViewDelegate<T> itemProvider) {
        // layoutRes is -1 because onCreateViewHolder here takes the layout from itemProvider by
        // view type.
        super(context, items, -1);
        this.itemProvider = itemProvider;
    }

    @Override
    public int getItemViewType(int position) {
        // getItem yields null for out-of-range positions, so the delegate may receive null.
        return itemProvider.getViewType(getItem(position), position);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CommonViewHolder(context, LayoutInflater.from(context).inflate(itemProvider.getLayoutId(i), viewGroup, false));
    }
}
