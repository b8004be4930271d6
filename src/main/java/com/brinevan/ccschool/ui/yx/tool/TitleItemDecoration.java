/*
 * Finds the rows that begin a new letter, reserves a header's height above each of them in
 * getItemOffsets, and paints the header into that space in onDraw. Both passes ask startsGroup
 * with the row's adapter position, so offsets and drawing always agree on which rows get a header.
 * The list must already be sorted by letter, or one letter shows several headers.
 */
package com.brinevan.ccschool.ui.yx.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.logic.model.teacher.PinyinBaseInfo;

import java.util.List;

/**
 * Draws a band with the index letter above the first row of each letter group of a list sorted by
 * letter. It reads the same list the adapter shows, so it follows changes made to that list.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Held by reference, not copied, so a change to the list shows at the next layout and draw.
     */
    private final List<? extends PinyinBaseInfo> data;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int titleHeight;
    private final int textPadding;

    public TitleItemDecoration(Context context, List<? extends PinyinBaseInfo> data) {
        this.data = data;
        // Sizes are converted from dp and sp once, for the density of the given context's screen.
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                context.getResources().getDisplayMetrics());
        textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
        bgPaint.setColor(Color.parseColor("#F5F5F5"));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * A row starts a group when it is the first row or its letter differs from the row above:
     * letters A, A, B give headers at positions 0 and 2. A position out of range, such as the -1
     * given for a view no longer in the adapter, or a null letter, gets no header.
     */
    private boolean startsGroup(int position) {
        if (position < 0 || position >= data.size()) {
            return false;
        }
        String letter = data.get(position).getLetters();
        if (letter == null) {
            return false;
        }
        return position == 0 || !letter.equals(data.get(position - 1).getLetters());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the top offset is set, which pushes the first row of a group down by titleHeight.
        outRect.set(0, startsGroup(parent.getChildAdapterPosition(view)) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!startsGroup(position)) {
                continue;
            }
            // The band fills the gap that getItemOffsets left above the child, from the child's
            // top up by titleHeight pixels.
            int bottom = child.getTop();
            int top = bottom - titleHeight;
            c.drawRect(left, top, right, bottom, bgPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // fm.top is negative and fm.bottom positive, so this baseline puts the middle of the
            // text at the middle of the band.
            float baseline = top + (titleHeight - fm.bottom - fm.top) / 2;
            c.drawText(data.get(position).getLetters(), left + textPadding, baseline, textPaint);
        }
    }
}
