// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): the list adapter.
// One item layout (one per type in BaseMultiItemQuickAdapter), header and footer views, an empty
// view, a load-more row that asks the listener for the next page when it is bound, click dispatch
// for items, their child views and long clicks, and expandable items.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int HEADER_VIEW = 0x10000111, LOADING_VIEW = 0x10000222,
            FOOTER_VIEW = 0x10000333, EMPTY_VIEW = 0x10000555;
    private static final int LOAD_DEFAULT = 0, LOAD_LOADING = 1, LOAD_END = 2, LOAD_FAIL = 3;

    /** The context and the list the subclasses read. */
    protected Context mContext;
    protected List<T> mData;

    private final int layoutResId;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener childClickListener;
    private OnItemLongClickListener longClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable;
    private boolean nextLoadEnable = true;
    private boolean loadEndGone;
    private int loadState = LOAD_DEFAULT;
    private int preLoadNumber = 1;
    private int animationType;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        setList(data);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Binds one item. */
    protected abstract void convert(VH helper, T item);

    @SuppressWarnings("unchecked")
    private void setList(List<? extends T> data) {
        mData = data == null ? new ArrayList<>() : (List<T>) data;
    }

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Shows a new list (the caller's list object is kept) and opens load-more again. */
    public void setNewData(List<? extends T> data) {
        setList(data);
        if (loadMoreListener != null) {
            loadMoreEnable = nextLoadEnable = true;
            loadState = LOAD_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> data) {
        // Every change here redraws the whole list, unlike the library, which notifies only the
        // inserted range so that RecyclerView can animate it.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(int index, Collection<? extends T> data) {
        mData.addAll(index, data);
        notifyDataSetChanged();
    }

    public void setData(int index, T item) {
        mData.set(index, item);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void remove(int position) {
        // Redraws the whole list, unlike the library, which notifies only the removed row.
        mData.remove(position);
        notifyDataSetChanged();
    }

    // ---- header, footer and empty views ----

    public int getHeaderLayoutCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int footerCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private LinearLayout put(LinearLayout layout, View view, boolean replaceFirst) {
        if (layout == null) {
            layout = new LinearLayout(view.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (replaceFirst && layout.getChildCount() > 0) {
            layout.removeViewAt(0);
        }
        layout.addView(view, replaceFirst ? 0 : layout.getChildCount());
        notifyDataSetChanged();
        return layout;
    }

    public void addHeaderView(View header) {
        headerLayout = put(headerLayout, header, false);
    }

    /** Puts the view first among the headers, in place of the one there. */
    public void setHeaderView(View header) {
        headerLayout = put(headerLayout, header, true);
    }

    public void addFooterView(View footer) {
        footerLayout = put(footerLayout, footer, false);
    }

    /** Puts the view first among the footers, in place of the one there. */
    public void setFooterView(View footer) {
        footerLayout = put(footerLayout, footer, true);
    }

    /** Shown alone, in place of headers, items and footers, while the list is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        setEmptyView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    /** Inflates against the RecyclerView given by bindToRecyclerView, setOnLoadMoreListener or setAdapter. */
    public void setEmptyView(int layoutResId) {
        if (recyclerView == null) {
            throw new IllegalStateException("bind the adapter to its RecyclerView before setEmptyView(layoutResId)");
        }
        setEmptyView(layoutResId, recyclerView);
    }

    private boolean showEmpty() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    // ---- RecyclerView binding ----

    public void bindToRecyclerView(RecyclerView view) {
        recyclerView = view;
        view.setAdapter(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** The load animation is not played; the type is only kept. */
    public void openLoadAnimation(int type) {
        animationType = type;
    }

    /** The next page is asked for when one of the last n rows is bound. */
    public void setPreLoadNumber(int number) {
        preLoadNumber = number;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        recyclerView = view;
        if (view.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) view.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isSpecial(getItemViewType(position)) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    private static boolean isSpecial(int viewType) {
        return viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW
                || viewType == LOADING_VIEW;
    }

    @Override
    public int getItemCount() {
        if (showEmpty()) {
            return 1;
        }
        return getHeaderLayoutCount() + mData.size() + footerCount() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) {
            return EMPTY_VIEW;
        }
        int index = position - getHeaderLayoutCount();
        if (index < 0) {
            return HEADER_VIEW;
        }
        if (index < mData.size()) {
            return itemTypeAt(index);
        }
        return index - mData.size() < footerCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    /** View type of the item at this list index; the multi-type adapter answers the item's type. */
    protected int itemTypeAt(int index) {
        return 0;
    }

    protected int layoutOfType(int viewType) {
        return layoutResId;
    }

    private static View detach(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == HEADER_VIEW) {
            view = detach(headerLayout);
        } else if (viewType == FOOTER_VIEW) {
            view = detach(footerLayout);
        } else if (viewType == EMPTY_VIEW) {
            view = detach(emptyLayout);
        } else if (viewType == LOADING_VIEW) {
            // A bare TextView of fixed height and plain text stands in for the library's load-more
            // layout, which shows a spinner while loading.
            TextView loading = new TextView(mContext);
            loading.setGravity(Gravity.CENTER);
            loading.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (40 * mContext.getResources().getDisplayMetrics().density)));
            loading.setOnClickListener(v -> {
                if (loadState == LOAD_FAIL) {
                    loadState = LOAD_DEFAULT;
                    notifyItemChanged(getItemCount() - 1);
                }
            });
            view = loading;
        } else {
            view = LayoutInflater.from(mContext).inflate(layoutOfType(viewType), parent, false);
        }
        // Always a plain BaseViewHolder, unlike the library, which builds the declared VH subclass
        // by reflection; an adapter typed with a holder subclass fails with a ClassCastException
        // when a row is bound.
        final VH holder = (VH) new BaseViewHolder(view);
        holder.adapter = this;
        if (!isSpecial(viewType)) {
            view.setOnClickListener(v -> {
                int position = dataPosition(holder);
                if (position >= 0 && itemClickListener != null) {
                    itemClickListener.onItemClick(this, v, position);
                }
            });
            view.setOnLongClickListener(v -> {
                int position = dataPosition(holder);
                return position >= 0 && longClickListener != null
                        && longClickListener.onItemLongClick(this, v, position);
            });
        }
        return holder;
    }

    private int dataPosition(BaseViewHolder holder) {
        int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        return position >= 0 && position < mData.size() ? position : -1;
    }

    /** A view given to BaseViewHolder.addOnClickListener was clicked. */
    void onChildClick(BaseViewHolder holder, View view) {
        int position = dataPosition(holder);
        if (position >= 0 && childClickListener != null) {
            childClickListener.onItemChildClick(this, view, position);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int viewType = holder.getItemViewType();
        if (position >= getItemCount() - Math.max(1, preLoadNumber)) {
            autoLoadMore();
        }
        if (viewType == LOADING_VIEW) {
            ((TextView) holder.itemView).setText(loadState == LOAD_END ? "没有更多数据了"
                    : loadState == LOAD_FAIL ? "加载失败，点击重试" : "正在加载...");
        } else if (!isSpecial(viewType)) {
            convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    // ---- load more ----

    private int loadMoreCount() {
        if (loadMoreListener == null || !loadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        return !nextLoadEnable && loadEndGone ? 0 : 1;
    }

    private void autoLoadMore() {
        final RequestLoadMoreListener listener = loadMoreListener;
        if (loadMoreCount() == 0 || !nextLoadEnable || loadState != LOAD_DEFAULT) {
            return;
        }
        loadState = LOAD_LOADING;
        if (recyclerView != null) {
            recyclerView.post(listener::onLoadMoreRequested);
        } else {
            listener.onLoadMoreRequested();
        }
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView view) {
        loadMoreListener = listener;
        loadMoreEnable = nextLoadEnable = true;
        loadState = LOAD_DEFAULT;
        if (view != null) {
            recyclerView = view;
        }
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        setOnLoadMoreListener(listener, null);
    }

    /** The page asked for has arrived and more may follow. */
    public void loadMoreComplete() {
        if (loadMoreCount() == 0) {
            return;
        }
        nextLoadEnable = true;
        loadState = LOAD_DEFAULT;
        notifyItemChanged(getItemCount() - 1);
    }

    /** The page asked for did not arrive: the load-more row says so and asks again when tapped. */
    public void loadMoreFail() {
        if (loadMoreCount() == 0) {
            return;
        }
        loadState = LOAD_FAIL;
        notifyItemChanged(getItemCount() - 1);
    }

    public boolean isLoading() {
        return loadState == LOAD_LOADING;
    }

    /** No page follows: the load-more row says so, or goes away when gone is true. */
    public void loadMoreEnd(boolean gone) {
        if (loadMoreCount() == 0) {
            return;
        }
        nextLoadEnable = false;
        loadEndGone = gone;
        loadState = LOAD_END;
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
        notifyDataSetChanged();
    }

    // ---- click listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    // ---- expandable items (AbstractExpandableItem) ----

    /** Shows the sub-items of the item at this adapter position below it; answers how many. */
    @SuppressWarnings("unchecked")
    public int expand(int position) {
        int index = position - getHeaderLayoutCount();
        T item = getItem(index);
        if (!(item instanceof AbstractExpandableItem) || ((AbstractExpandableItem<?>) item).isExpanded()) {
            return 0;
        }
        AbstractExpandableItem<?> group = (AbstractExpandableItem<?>) item;
        group.setExpanded(true);
        List<T> subItems = group.getSubItems() == null ? new ArrayList<>() : (List<T>) group.getSubItems();
        mData.addAll(index + 1, subItems);
        notifyDataSetChanged();
        return subItems.size();
    }

    /** Takes the shown sub-items of the item at this adapter position out of the list. */
    public int collapse(int position) {
        int index = position - getHeaderLayoutCount();
        T item = getItem(index);
        if (!(item instanceof AbstractExpandableItem) || !((AbstractExpandableItem<?>) item).isExpanded()) {
            return 0;
        }
        AbstractExpandableItem<?> group = (AbstractExpandableItem<?>) item;
        group.setExpanded(false);
        int removed = 0;
        if (group.getSubItems() != null) {
            for (Object subItem : group.getSubItems()) {
                if (index + 1 < mData.size() && mData.get(index + 1) == subItem) {
                    mData.remove(index + 1);
                    removed++;
                }
            }
        }
        notifyDataSetChanged();
        return removed;
    }

    /** List index of the expandable item whose sub-items hold this item, or -1. */
    public int getParentPosition(T item) {
        for (int i = mData.indexOf(item) - 1; i >= 0; i--) {
            T candidate = mData.get(i);
            if (candidate instanceof AbstractExpandableItem
                    && ((AbstractExpandableItem<?>) candidate).getSubItems() != null
                    && ((AbstractExpandableItem<?>) candidate).getSubItems().contains(item)) {
                return i;
            }
        }
        return -1;
    }

    // ---- listener types ----

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
