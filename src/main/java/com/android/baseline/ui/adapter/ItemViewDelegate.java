package com.android.baseline.ui.adapter;

import androidx.annotation.LayoutRes;

/**
 * Maps items to view types and view types to layouts.
 */
public abstract class ItemViewDelegate<T> {

    /**
     * ListView-based adapters need view types from 0 to getViewTypeCount() - 1.
     */
    public abstract int getViewType(T item, int position);

    public abstract int getViewTypeCount();

    public abstract int getLayoutId(@LayoutRes int viewType);
}
