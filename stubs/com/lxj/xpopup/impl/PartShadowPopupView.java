// Stand-in for XPopup 2.x (com.lxj:xpopup, not served): a popup that drops down under the
// builder's atView; the shade covers only the part of the screen below that view.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public abstract class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void place(View content, FrameLayout.LayoutParams shadeParams) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        content.setLayoutParams(params);
        // This always drops below atView; the real popup opens above it when the view sits low on
        // the screen.
        if (atView != null) {
            int[] anchor = new int[2];
            int[] root = new int[2];
            atView.getLocationInWindow(anchor);
            ((View) atView.getRootView().findViewById(android.R.id.content)).getLocationInWindow(root);
            shadeParams.topMargin = anchor[1] - root[1] + atView.getHeight() + offsetY;
        }
    }
}
