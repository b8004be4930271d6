package com.brinevan.ccschool.ui.yx.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.ui.yx.model.ChatFriendInfo;

import java.util.List;

/**
 * Draws a letter band above the first row of each letter of a contact list sorted by letters. Rows
 * past the end of the list (a footer) get no band.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    private final List<ChatFriendInfo> data;
    private final int titleHeight;
    private final int textStart;
    private final Paint bandPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    public TitleItemDecoration(Context context, List<ChatFriendInfo> data) {
        this.data = data;
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                context.getResources().getDisplayMetrics());
        textStart = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
        bandPaint.setColor(0xFFF2F2F2);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    private boolean startsSection(int position) {
        if (position < 0 || position >= data.size() || data.get(position).getLetters() == null) {
            return false;
        }
        return position == 0 || !data.get(position).getLetters().equals(data.get(position - 1).getLetters());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, startsSection(position) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (!startsSection(position)) {
                continue;
            }
            int bottom = child.getTop() - params.topMargin;
            c.drawRect(left, bottom - titleHeight, right, bottom, bandPaint);
            String letters = data.get(position).getLetters();
            textPaint.getTextBounds(letters, 0, letters.length(), textBounds);
            c.drawText(letters, left + textStart, bottom - (titleHeight - textBounds.height()) / 2f, textPaint);
        }
    }
}
