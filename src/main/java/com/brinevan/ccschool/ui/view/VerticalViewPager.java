/*
 * Reuses the horizontal ViewPager. swapXY scales the touch point into the other axis, so a
 * vertical drag looks to the pager like a horizontal swipe. The built-in transformer then cancels
 * each page's horizontal offset and applies the same fraction vertically.
 */
package com.brinevan.ccschool.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager paging up and down: touches are handed to the pager with x and y swapped, and each
 * page is moved from the horizontal slot the pager gives it to the vertical one. A transformer set
 * with setPageTransformer (a VerticalViewPager.PageTransformer) is applied after that move.
 */
public class VerticalViewPager extends ViewPager {

    private PageTransformer extraTransformer;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Installed through super because the override below only stores the extra transformer;
        // this way the axis move always runs first.
        super.setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // At position 1 the next page is moved back by its width to sit over the current
                // one, then moved down by its height.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
                if (extraTransformer != null) {
                    extraTransformer.transformPage(page, position);
                }
            }
        });
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        extraTransformer = transformer;
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            // Coordinates are scaled by the view's aspect, not only swapped. Example: in a 1080 by
            // 1920 view, y 960 becomes x 540.
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swaps the axes back, because the same event object goes on to the children when the
        // pager does not intercept it.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
