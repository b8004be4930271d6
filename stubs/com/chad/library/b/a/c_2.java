// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): the obfuscated
// name of BaseQuickAdapter most callers use, with its listener names (see adapter.base.c_2 for the
// chain of names). Subclasses override y (convert) and read x (mContext) and A (mData).
package com.chad.library.b.a;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class c_2<T, VH extends BaseViewHolder> extends com.chad.library.adapter.base.c_2<T, VH> {

    public c_2(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public c_2(List<T> data) {
        super(data);
    }

    static c_2 of(BaseQuickAdapter adapter) {
        return adapter instanceof c_2 ? (c_2) adapter : null;
    }

    /** OnItemClickListener. */
    public interface k extends OnItemClickListener {
        void a(c_2 adapter, View view, int position);

        @Override
        default void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            a(of(adapter), view, position);
        }
    }

    /** OnItemChildClickListener. */
    public interface i extends OnItemChildClickListener {
        void a(c_2 adapter, View view, int position);

        @Override
        default void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            a(of(adapter), view, position);
        }
    }

    /** OnItemLongClickListener. */
    public interface l extends OnItemLongClickListener {
        boolean a(c_2 adapter, View view, int position);

        @Override
        default boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            return a(of(adapter), view, position);
        }
    }

    /** RequestLoadMoreListener. */
    public interface m extends RequestLoadMoreListener {
    }
}
