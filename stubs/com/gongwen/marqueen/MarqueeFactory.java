// Stand-in for Marqueen 1.1 (com.gongwen:marqueen, not served): builds one item view per data
// entry for a SimpleMarqueeView. Names as the callers use them: a(E) = generateMarqueeItemView,
// a(List) = setData, a(listener) = setOnItemClickListener, b = ViewHolder (c = position), field
// b = the context.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {

    public interface a<V extends View, E> {
        void a(b<V, E> holder);
    }

    public static class b<V extends View, E> {
        public int c;

        b(int position) {
            c = position;
        }
    }

    protected Context b;
    private a<T, E> listener;
    final List<T> views = new ArrayList<>();

    public MarqueeFactory(Context context) {
        b = context;
    }

    protected abstract T a(E data);

    public void a(List<E> data) {
        views.clear();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            T view = a(data.get(i));
            b<T, E> holder = new b<>(i);
            // the listener is looked up at click time: callers set it after the view took the items
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.a(holder);
                }
            });
            views.add(view);
        }
    }

    public void a(a<T, E> listener) {
        this.listener = listener;
    }
}
