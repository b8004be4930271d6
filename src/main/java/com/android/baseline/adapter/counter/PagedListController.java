/*
 * Couples an item provider to a loop counter: advance starts a load, onDataLoaded puts the result
 * into the provider and commits, and the adapter backing the provider is told to redraw. Whether
 * data replaces the list or is appended depends on the counter still being at or before its first
 * page. A load that returns null or an empty list rolls the counter back to its last committed
 * index.
 */
package com.android.baseline.adapter.counter;

import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.ui.adapter.ItemProvider;

import java.util.List;

/**
 * 通用分页管理代理
 *
 * 加载完成后需调用：
 * + {@link PagedListController#onDataLoaded(List)}
 * + 需提供{@link LoopCounter}
 */
public class PagedListController<T> {
    LoopCounter counter;
    ItemProvider<T> source;

    public PagedListController(ItemProvider<T> listBinder, LoopCounter counter) {
        this.source = listBinder;
        bindCounter(counter);
    }

    private void bindCounter(LoopCounter counter) {
        this.counter = counter;
        // setIndex(0) leaves index at -1, before the first page, with a page size of MAX_INDEX.
        counter.setIndex(0).setSize(LoopCounter.MAX_INDEX);
    }

    /**
     * On or before the first page, non-null data replaces the list; null data keeps it. Later pages
     * are appended, so the existing list must then be non-null and mutable.
     */
    public final void onDataLoaded(List<T> data) {
        List<T> items = source.getItems();
        if (hasMore()) {
            if (data != null) {
                source.setItems(data);
            }
        } else {
            if (data != null) {
                items.addAll(data);
            }
        }
        // Only a non-empty result keeps the counter's move. For example, an empty later page
        // restores the previous index, so the next advance computes the same page again.
        commitLoad(data != null && data.size() > 0);
    }

    public void previous() {
        counter.previous();
    }

    public void skip(int count){
        counter.skip(count);
    }

    /**
     * @param pass 成功则提交，失败则回滚
     */
    public void commitLoad(boolean pass) {
        counter.commit(pass);
        notifyDataChanged();
    }

    public List<T> getItems() {
        return source.getItems();
    }

    public T getItem(int position){
        return source.getItem(position);
    }

    public boolean hasMore() {
        return counter.hasMore();
    }

    public boolean isMoving() {
        return counter.moving;
    }

    /**
     * 加载数据
     *
     * @param reset true为重置并加载第一页
     */
    public void advance(boolean reset) {
        counter.advance(reset);
    }

    /**
     * Redraws only when the provider is one of these three adapter types; any other provider gets
     * no notice.
     */
    public void notifyDataChanged() {
        if (source instanceof BaseAdapter) {
            ((BaseAdapter) source).notifyDataSetChanged();
        } else if (source instanceof BaseExpandableListAdapter) {
            ((BaseExpandableListAdapter) source).notifyDataSetChanged();
        } else if (source instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter) source).notifyDataSetChanged();
        }
    }
}
