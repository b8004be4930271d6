/*
 * Resizes a view to follow the bottom edge of the window's visible area, such as when a soft
 * keyboard covers part of the screen. A global layout listener checks that edge after each layout
 * pass and sets the view's height only when it changed. attach keeps no reference; the registered
 * listener holds the adjuster.
 */
package com.android.baseline.ui.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class WindowHeightAdjuster {
    private View rootView;
    private int lastHeight;
    private ViewGroup.LayoutParams layoutParams;

    public static void attach(View contentContainer) {
        new WindowHeightAdjuster(contentContainer);
    }

    private WindowHeightAdjuster(View contentContainer) {
        if (contentContainer != null) {
            rootView = contentContainer;
            contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            adjustHeight();
                        }
                    }
            );
            layoutParams = rootView.getLayoutParams();
        }
    }

    private int getVisibleBottom() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }

    private void adjustHeight() {
        final int height = getVisibleBottom();
        // lastHeight starts at 0, so the first layout applies a height. For example, a bottom
        // dropping from 1920 to 1100 sets the height to 1100 and requests one layout.
        if (height != lastHeight) {
            layoutParams.height = height;
            rootView.requestLayout();
            lastHeight = height;
        }
    }
}
