// Stand-in for Y_DividerItemDecoration 2.0 (com.yanyusong.y_divideritemdecoration, not served):
// Y_DividerBuilder: setRightSideLine and setBottomSideLine (have, color, width in dp, start and end
// padding in dp), then create().
package com.yanyusong.y_divideritemdecoration;

public class Y_DividerBuilder {
    private Y_Divider.Line right;
    private Y_Divider.Line bottom;

    public Y_DividerBuilder setRightSideLine(boolean have, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        right = new Y_Divider.Line(have, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setBottomSideLine(boolean have, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        bottom = new Y_Divider.Line(have, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_Divider create() {
        return new Y_Divider(right, bottom);
    }
}
