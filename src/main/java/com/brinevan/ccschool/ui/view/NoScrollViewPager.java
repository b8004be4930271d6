/*
 * View pager whose swipe paging is switched by setScroll. scrollable starts false, so swiping does
 * nothing until setScroll(true) is called.
 */
package com.brinevan.ccschool.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 描述: 可定制的viewpage
 */
public class NoScrollViewPager extends ViewPager {

    private boolean scrollable;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When off, returning false leaves touches with the child pages, so their own taps still
        // work.
        if(scrollable)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // When off, the event is consumed without paging, so the swipe goes no further up.
        if(scrollable)
            return super.onTouchEvent(ev);
        else
            return true;
    }

    public void setScroll(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
