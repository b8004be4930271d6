// Stand-in for Y_DividerItemDecoration 2.0 (com.yanyusong.y_divideritemdecoration, not served):
// Y_DividerBuilder. d(...) = setRightSideLine, b(...) = setBottomSideLine (have, color, width in
// dp, start and end padding in dp), a() = create.
package com.yanyusong.y_divideritemdecoration;

public class d_2 {
    private c_2.Line right;
    private c_2.Line bottom;

    public d_2 d(boolean have, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        right = new c_2.Line(have, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public d_2 b(boolean have, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        bottom = new c_2.Line(have, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public c_2 a() {
        return new c_2(right, bottom);
    }
}
