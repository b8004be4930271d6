package com.android.baseline.framework.ui.adapter.recyclerview;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 无限滚动监听器
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Runs on every onScrolled callback while ViewCompat.canScrollVertically(recyclerView, 1) is false, so
        // onScrolledToEnd can fire repeatedly. Callers must ignore duplicates.
        if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
            onScrolledToEnd();
        }
    }

    /**
     * 滚动到底部
     */
    public abstract void onScrolledToEnd();
}
