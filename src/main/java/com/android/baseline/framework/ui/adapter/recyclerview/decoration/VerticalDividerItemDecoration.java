/*
 * Works out, for each item of a horizontal list, the rectangle its divider takes to its right (to
 * its left when reversed) and the matching gap reserved through item offsets. The base
 * FlexibleDividerDecoration uses both to lay out and draw. Drawable and space dividers fill the
 * whole gap. Other types get a zero-width rectangle on the gap's centre line.
 */
package com.android.baseline.framework.ui.adapter.recyclerview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider on the right of each item of a horizontal list (on its left in a reversed
 * layout), across the list's height inside its padding.
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected Rect getDividerBounds(int position, RecyclerView parent, View child) {
        Rect bounds = new Rect(0, 0, 0, 0);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Adding translationX keeps the divider with an item while it is being animated.
        int translation = (int) child.getTranslationX();
        int size = getDividerSize(position, parent);
        boolean reverse = isReverseLayout(parent);
        bounds.top = parent.getPaddingTop();
        bounds.bottom = parent.getHeight() - parent.getPaddingBottom();
        if (dividerType == DividerType.DRAWABLE || dividerType == DividerType.SPACE) {
            if (reverse) {
                bounds.right = child.getLeft() - params.leftMargin + translation;
                bounds.left = bounds.right - size;
            } else {
                // Example: right 300, rightMargin 4, size 2 and no translation give a divider from
                // x 304 to 306, just past the margin.
                bounds.left = child.getRight() + params.rightMargin + translation;
                bounds.right = bounds.left + size;
            }
        } else {
            // A line is drawn along the middle of the gap.
            int middle = reverse ? child.getLeft() - params.leftMargin - size / 2
                    : child.getRight() + params.rightMargin + size / 2;
            // Example: right 300, rightMargin 4, size 3 give middle 305, because 3 / 2 truncates
            // to 1. The equal left and right make a zero-width rectangle at the line's x.
            bounds.left = middle + translation;
            bounds.right = bounds.left;
        }
        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        int size = getDividerSize(position, parent);
        if (isReverseLayout(parent)) {
            // The offset has to be the same size and on the same side as the space
            // getDividerBounds draws into, or dividers would overlap items.
            outRect.set(size, 0, 0, 0);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
