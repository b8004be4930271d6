// Stand-in for Marqueen 1.1 (com.gongwen:marqueen, not served): builds one item view per data
// entry for a SimpleMarqueeView (generateMarqueeItemView), from the list given to setData; a tap
// tells the OnItemClickListener the item's ViewHolder (its position).
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {

    public interface OnItemClickListener<V extends View, E> {
        void onItemClickListener(ViewHolder<V, E> holder);
    }

    public static class ViewHolder<V extends View, E> {
        public int position;

        ViewHolder(int position) {
            this.position = position;
        }
    }

    protected Context mContext;
    private OnItemClickListener<T, E> listener;
    final List<T> views = new ArrayList<>();

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> data) {
        views.clear();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            T view = generateMarqueeItemView(data.get(i));
            ViewHolder<T, E> holder = new ViewHolder<>(i);
            // the listener is looked up at click time: callers set it after the view took the items
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClickListener(holder);
                }
            });
            views.add(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> listener) {
        this.listener = listener;
    }
}
