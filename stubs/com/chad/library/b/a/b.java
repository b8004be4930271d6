// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): the obfuscated
// name of BaseMultiItemQuickAdapter (M0 = addItemType).
package com.chad.library.b.a;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class b<T extends MultiItemEntity, VH extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, VH> {

    public b(List<T> data) {
        super(data);
    }
}
