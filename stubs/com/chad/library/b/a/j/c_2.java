// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): the obfuscated
// name of the item-click listener added with RecyclerView.addOnItemTouchListener
// (SimpleClickListener); p reports a tap on an item row with its list position.
package com.chad.library.b.a.j;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class c_2 implements RecyclerView.OnItemTouchListener {

    private GestureDetector detector;

    public abstract void p(com.chad.library.b.a.c_2 adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView recyclerView, MotionEvent event) {
        if (detector == null) {
            detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent tap) {
                    View child = recyclerView.findChildViewUnder(tap.getX(), tap.getY());
                    if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
                        return false;
                    }
                    BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recyclerView.getAdapter();
                    int position = recyclerView.getChildAdapterPosition(child) - adapter.getHeaderLayoutCount();
                    if (position < 0 || position >= adapter.getData().size()) {
                        return false;
                    }
                    p(adapter instanceof com.chad.library.b.a.c_2 ? (com.chad.library.b.a.c_2) adapter : null,
                            child, position);
                    return true;
                }
            });
        }
        detector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
