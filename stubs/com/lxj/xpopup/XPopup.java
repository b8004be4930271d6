// Stand-in for XPopup 2.x (com.lxj:xpopup, not served): the builder, with the names the callers
// use: b0(int) = offsetY, D(view) = atView, r(popup) = asCustom.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private int offsetY;
        private View atView;

        public Builder(Context context) {
        }

        public Builder b0(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public Builder D(View atView) {
            this.atView = atView;
            return this;
        }

        public BasePopupView r(BasePopupView popup) {
            popup.offsetY = offsetY;
            popup.atView = atView;
            return popup;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            return r(popup);
        }
    }
}
