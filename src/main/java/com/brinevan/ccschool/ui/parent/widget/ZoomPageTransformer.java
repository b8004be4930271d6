/*
 * ViewPager calls transformPage for every page while scrolling, and each page is scaled evenly in
 * both axes from its offset.
 */
package com.brinevan.ccschool.ui.parent.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Card pager effect: the page in the middle is full size and its neighbours shrink to 90% as they
 * move out, so their edges show beside it.
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the page in the middle, -1 and 1 one page to the left and right.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
