// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): the item-click
// listener added with RecyclerView.addOnItemTouchListener; onSimpleItemClick reports a tap on an
// item row with its list position.
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector detector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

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
                    // Every tap on an item row lands here, on one of its child views too, unlike
                    // the library, which reports a tap on a view given to addOnClickListener as a
                    // child click instead.
                    onSimpleItemClick(adapter, child, position);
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
