/*
 * Registers a global-layout listener on the root view. After every layout it measures how far the
 * visible window frame ends above the root's bottom and reports only a change between open and
 * closed.
 */
package com.brinevan.ccschool.util;

import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard opens or closes, from how much of the window the keyboard covers.
 */
public class KeyboardHeightObserver {

    public interface KeyboardHeightListener {
        void onKeyboardOpened(int keyboardHeight);

        void onKeyboardClosed(int keyboardHeight);
    }

    /** Watches the window's visible frame; a covered part above a fifth of the root counts as the keyboard. */
    public static void attach(final View rootView, final KeyboardHeightListener listener) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so a keyboard that is closed at attach time is never reported; each
            // attach keeps its own state.
            private boolean open;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int height = rootView.getRootView().getHeight();
                int covered = height - visible.bottom;
                // With a root 2000 px high and a visible bottom at 1200, covered is 800, which is
                // over 400, so the keyboard counts as open.
                boolean nowOpen = covered > height / 5;
                if (nowOpen != open) {
                    open = nowOpen;
                    if (nowOpen) {
                        listener.onKeyboardOpened(covered);
                    } else {
                        listener.onKeyboardClosed(covered);
                    }
                }
            }
        });
    }
}
