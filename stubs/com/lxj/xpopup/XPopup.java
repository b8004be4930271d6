// Stand-in for XPopup 2.x (com.lxj:xpopup, not served): the builder (offsetY, atView, asCustom).
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private int offsetY;
        private View atView;

        /**
         * The context is ignored here; the real builder keeps it.
         */
        public Builder(Context context) {
        }

        public Builder offsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.offsetY = offsetY;
            popup.atView = atView;
            return popup;
        }
    }
}
