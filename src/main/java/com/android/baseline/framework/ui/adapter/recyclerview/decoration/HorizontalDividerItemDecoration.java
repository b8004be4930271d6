/*
 * Works out, for each item of a vertical list, the rectangle its divider takes below it (above it
 * when reversed) and the matching gap reserved through item offsets. The base
 * FlexibleDividerDecoration uses both to lay out and draw. Drawable and space dividers fill the
 * whole gap. Other types get a zero-height rectangle on the gap's centre line.
 */
package com.android.baseline.framework.ui.adapter.recyclerview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider under each item of a vertical list (above it in a reversed layout), across the
 * list's width inside its padding.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected Rect getDividerBounds(int position, RecyclerView parent, View child) {
        Rect bounds = new Rect(0, 0, 0, 0);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Adding translationY keeps the divider with an item while it is being animated.
        int translation = (int) child.getTranslationY();
        int size = getDividerSize(position, parent);
        boolean reverse = isReverseLayout(parent);
        bounds.left = parent.getPaddingLeft();
        bounds.right = parent.getWidth() - parent.getPaddingRight();
        if (dividerType == DividerType.DRAWABLE || dividerType == DividerType.SPACE) {
            if (reverse) {
                bounds.bottom = child.getTop() - params.topMargin + translation;
                bounds.top = bounds.bottom - size;
            } else {
                // Example: bottom 200, bottomMargin 4, size 2 and no translation give a divider
                // from 204 to 206, just past the margin.
                bounds.top = child.getBottom() + params.bottomMargin + translation;
                bounds.bottom = bounds.top + size;
            }
        } else {
            // A line is drawn along the middle of the gap.
            int middle = reverse ? child.getTop() - params.topMargin - size / 2
                    : child.getBottom() + params.bottomMargin + size / 2;
            // Example: bottom 200, bottomMargin 4, size 3 give middle 205, because 3 / 2 truncates
            // to 1. The equal top and bottom make a zero-height rectangle at the line's y.
            bounds.top = middle + translation;
            bounds.bottom = bounds.top;
        }
        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        int size = getDividerSize(position, parent);
        if (isReverseLayout(parent)) {
            // The offset has to be the same size and on the same side as the space
            // getDividerBounds draws into, or dividers would overlap items.
            outRect.set(0, size, 0, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
