// Stand-in for Y_DividerItemDecoration 2.0 (com.yanyusong.y_divideritemdecoration, not served): an
// item decoration that asks the subclass for each item's divider (getDivider(position)) and
// makes room for and draws the right and bottom lines it asks for.
package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private final Paint paint = new Paint();

    public Y_DividerItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public abstract Y_Divider getDivider(int itemPosition);

    private int px(Y_Divider.Line line) {
        return line != null && line.have ? Math.round(line.widthDp * density) : 0;
    }

    private Y_Divider divider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        return position == RecyclerView.NO_POSITION ? null : getDivider(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Y_Divider divider = divider(view, parent);
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
        } else {
            // Only right and bottom room is made: the library's builder also offers left and top
            // lines, and this stub has no way to ask for them.
            outRect.set(0, 0, px(divider.right), px(divider.bottom));
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Y_Divider divider = divider(child, parent);
            if (divider == null) {
                continue;
            }
            int left = child.getLeft() + Math.round(child.getTranslationX());
            int top = child.getTop() + Math.round(child.getTranslationY());
            int right = left + child.getWidth();
            int bottom = top + child.getHeight();
            int rightWidth = px(divider.right);
            int bottomWidth = px(divider.bottom);
            if (rightWidth > 0) {
                paint.setColor(divider.right.color);
                c.drawRect(right, top + divider.right.startPaddingDp * density, right + rightWidth,
                        bottom + bottomWidth - divider.right.endPaddingDp * density, paint);
            }
            if (bottomWidth > 0) {
                paint.setColor(divider.bottom.color);
                c.drawRect(left + divider.bottom.startPaddingDp * density, bottom,
                        right + rightWidth - divider.bottom.endPaddingDp * density, bottom + bottomWidth, paint);
            }
        }
    }
}
