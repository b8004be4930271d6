/*
 * Turns a view's raw touch stream into three callbacks by running it through a GestureDetector: a
 * single tap-up goes to TapListener.onClick, a long press goes to
 * TouchActionListener.onLongPress2, and the finger release after a long press goes to
 * onTouchReleased. The longPressed flag links the last two: the detector's long-press callback
 * sets it, and onTouch checks and clears it on ACTION_UP or ACTION_CANCEL. touchedView holds the
 * view from the latest event so the callbacks can pass it on. Either listener may be null. The
 * touched view must be clickable, and its parent is told not to intercept the gesture.
 */
package com.brinevan.ccschool.ui.view.menu;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements View.OnTouchListener {
    private GestureDetector gestureDetector;

    private TouchActionListener actionListener;

    private TapListener tapListener;


    /**
     * Set only by the detector's long-press callback and cleared only on release in onTouch, so
     * onTouchReleased fires at most once per long press.
     */
    private boolean longPressed = false;

    private View touchedView;

    public GestureTouchListener(Context context, TapListener tapListener) {
        this(context, null, tapListener);
    }

    public GestureTouchListener(Context context, TouchActionListener listener, TapListener tapListener) {
        this.actionListener = listener;
        this.tapListener = tapListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                longPressed = true;
                if (GestureTouchListener.this.actionListener != null)
                    GestureTouchListener.this.actionListener.onLongPress2(touchedView);
                super.onLongPress(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }


            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (GestureTouchListener.this.tapListener != null)
                    GestureTouchListener.this.tapListener.onClick();
                return super.onSingleTapUp(e);
            }
        });

    }

    public GestureTouchListener(Context context, TouchActionListener actionListener) {
        this(context, actionListener, null);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stored before the detector runs, because onLongPress fires later from the detector's own
        // timeout and reads this field rather than an argument.
        touchedView = v;
        // 禁止父布局拦截触摸事件
        v.getParent().requestDisallowInterceptTouchEvent(true);

        // Checked on every event. GestureDetector reports ACTION_DOWN as unconsumed because
        // SimpleOnGestureListener.onDown returns false, so the view's own onTouchEvent must take
        // the DOWN for the later MOVE and UP events to reach this listener; a clickable view does
        // that. A view that is not clickable makes this throw.
        if (!v.isClickable()) {
            throw new IllegalAccessError("Current View could`t answer Click Event,Please setClickable(true) or setonClickListener(...)");
        }
        if (gestureDetector != null) {
            boolean isConsumed = gestureDetector.onTouchEvent(event);
            // Release handling runs after the detector and whatever it returns. A press that
            // became a long press gets no single tap-up from GestureDetector, so a hold reports
            // its release here instead of a click.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (longPressed) {
                    longPressed = false;
                    if (actionListener != null)
                        actionListener.onTouchReleased(touchedView);
                }
            }


            return isConsumed;
        }
        return false;
    }

    public interface TouchActionListener {

        void onTouchReleased(View v);

        void onLongPress2(View v);
    }

    public interface TapListener {
        void onClick();
    }

}
