// Stand-in for XPopup 2.x (com.lxj:xpopup, not served): a popup whose layout sits at the bottom of
// the screen, full width, moved by the builder's offsetY.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    /**
     * There is no slide-up animation or drag-to-dismiss here, unlike the real bottom popup.
     */
    @Override
    protected void place(View content, FrameLayout.LayoutParams shadeParams) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        content.setLayoutParams(params);
        content.setTranslationY(offsetY);
    }
}
