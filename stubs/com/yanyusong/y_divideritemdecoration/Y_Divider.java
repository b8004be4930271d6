// Stand-in for Y_DividerItemDecoration 2.0 (com.yanyusong.y_divideritemdecoration, not served):
// Y_Divider, the lines one item gets on its right and bottom sides (made by Y_DividerBuilder).
package com.yanyusong.y_divideritemdecoration;

/**
 * Only right and bottom lines; the library's divider also has left and top ones.
 */
public class Y_Divider {

    static class Line {
        boolean have;
        int color;
        float widthDp;
        float startPaddingDp;
        float endPaddingDp;

        Line(boolean have, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
            this.have = have;
            this.color = color;
            this.widthDp = widthDp;
            this.startPaddingDp = startPaddingDp;
            this.endPaddingDp = endPaddingDp;
        }
    }

    final Line right;
    final Line bottom;

    Y_Divider(Line right, Line bottom) {
        this.right = right;
        this.bottom = bottom;
    }
}
