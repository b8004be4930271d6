package com.brinevan.ccschool.ui.teacher.menu.call;

import android.view.View;

import com.brinevan.ccschool.ui.view.VerticalViewPager;

/**
 * Vertical pager effect in which pages near the centre (position 0) shrink to 75% and fade as they
 * move away.
 */
public class ZoomOutPageTransformer implements VerticalViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.75f;
	private static final float MIN_ALPHA = 0.75f;

	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();
		int pageHeight = view.getHeight();

		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen above.
			view.setAlpha(0);

		} else if (position <= 1) { // a页滑动至b页 ； a页从 0.0 ~ -1 ；b页从1 ~ 0.0
			// Modify the default slide transition to shrink the page as well
			float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
			// Example: at position -0.5 the scale is max(0.75, 0.5) = 0.75, so a 1000px-tall page
			// gets vertMargin = 125.
			float vertMargin = pageHeight * (1 - scaleFactor) / 2;
			float horzMargin = pageWidth * (1 - scaleFactor) / 2;
			// Pages above the centre shift down and pages below shift up, both toward the middle.
			if (position < 0) {
				view.setTranslationY(vertMargin - horzMargin / 2);
			} else {
				view.setTranslationY(-vertMargin + horzMargin / 2);
			}

			// Scale the page down (between MIN_SCALE and 1)
			view.setScaleX(scaleFactor);
			// Because MIN_ALPHA equals MIN_SCALE, the fade below works out to alpha = scaleFactor.
			// For example, position ±0.1 gives 0.9.
			view.setScaleY(scaleFactor);

			// Fade the page relative to its size.
			view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

		} else { // (1,+Infinity]
			// This page is way off-screen below.
			view.setAlpha(0);
		}
	}
}
