/*
 * Sees touches before the RecyclerView handles them and turns a finished tap on an item into an
 * onItemClick call, without ever consuming an event.
 */
package com.android.baseline.framework.ui.adapter.recyclerview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a RecyclerView item with the item view and its adapter position. Add it with
 * addOnItemTouchListener and override onItemClick.
 */
public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The detector returns true only for the up event of a single tap, so scrolls and
                // flings never count as clicks.
                return true;
            }
        });
    }

    protected abstract void onItemClick(View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        // Events off every item are not fed to the detector, so a tap has to fall on a child view.
        if (child != null && gestureDetector.onTouchEvent(event)) {
            int position = recyclerView.getChildAdapterPosition(child);
            // Items that no longer have an adapter position give NO_POSITION and are skipped.
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(child, position);
            }
        }
        // Returning false leaves every event to the RecyclerView and its children, so scrolling
        // and child clicks keep working. It also means onTouchEvent below is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
