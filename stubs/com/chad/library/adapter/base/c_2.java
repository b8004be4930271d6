// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): an older
// obfuscated name of BaseQuickAdapter, with the listener names of that version. The adapter names
// form one chain (BaseQuickAdapter <- this <- b.a.c_2 <- BaseMultiItemQuickAdapter <- b.a.b) so that
// a multi-type adapter is also each c_2 its listeners name. A listener whose adapter parameter has
// a name the clicked adapter does not carry gets null there (the callers of that kind never read it).
package com.chad.library.adapter.base;

import android.view.View;

import java.util.List;

public abstract class c_2<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public c_2(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public c_2(List<T> data) {
        super(data);
    }

    /** RequestLoadMoreListener. */
    public interface f extends RequestLoadMoreListener {
        void a();

        @Override
        default void onLoadMoreRequested() {
            a();
        }
    }

    /** OnItemChildClickListener. */
    public interface b extends OnItemChildClickListener {
        void a(c_2 adapter, View view, int position);

        @Override
        default void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            a(adapter instanceof c_2 ? (c_2) adapter : null, view, position);
        }
    }
}
