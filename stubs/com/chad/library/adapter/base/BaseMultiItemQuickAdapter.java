// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): an adapter with
// one layout per item type (MultiItemEntity.getItemType).
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, VH extends BaseViewHolder>
        extends BaseQuickAdapter<T, VH> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int itemTypeAt(int index) {
        // A null item throws here, unlike the library, which gives it a default view type.
        return mData.get(index).getItemType();
    }

    @Override
    protected int layoutOfType(int viewType) {
        return layouts.get(viewType);
    }
}
