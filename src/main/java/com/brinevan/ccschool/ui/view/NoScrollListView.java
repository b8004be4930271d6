/*
 * ListView that measures itself tall enough to show every row, so it can sit inside another
 * scrolling container.
 */
package com.brinevan.ccschool.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {
	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// An AT_MOST spec with a huge limit lets the list take the full height of all its rows.
		// Shifting right by 2 keeps the size inside MeasureSpec's 30-bit size field.
		int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
	}
}
