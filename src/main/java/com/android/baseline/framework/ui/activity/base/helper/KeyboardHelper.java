/*
 * Tracks the soft keyboard through global layout callbacks on a window's decor view. An instance
 * pads a content view by the height the visible window frame loses at the bottom. Static helpers
 * show or hide the keyboard and report shown or hidden to a KeyboardListener. The instance
 * listener runs only between registerLayoutListener and unregisterLayoutListener, and both act
 * only on KITKAT and later.
 */
package com.android.baseline.framework.ui.activity.base.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHelper {
    // 根据窗口可见区域与屏幕高度的差值调整内容视图的底部内边距
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);

            // Height lost at the bottom of the screen: with a 2000 px display and a visible frame
            // ending at 1200, heightDiff is 800, which becomes the bottom padding.
            int heightDiff = decorView.getContext().getResources().getDisplayMetrics().heightPixels - rect.bottom;
            if (heightDiff != 0) {
                // Padding is set only when it differs, because setPadding requests another layout,
                // which fires this listener again.
                if (contentView.getPaddingBottom() != heightDiff) {
                    if (heightDiff < 0) {
                        // All four sides are written, so any left, top or right padding on the
                        // content view is cleared as well.
                        contentView.setPadding(0, 0, 0, 0);
                    } else {
                        contentView.setPadding(0, 0, 0, heightDiff);
                    }
                }
            } else {
                if (contentView.getPaddingBottom() != 0) {
                    contentView.setPadding(0, 0, 0, 0);
                }
            }
        }
    };

    private View decorView;
    private View contentView;

    /**
     * Only the decor view is kept from the activity; the listener reads decorView and contentView
     * when it fires, so registering it needs a constructed instance.
     */
    public KeyboardHelper(Activity activity, View contentView) {
        decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);//强制隐藏键盘
        }
    }

    public static void hideKeyboardFromFocus(Activity context) {
        // Without a focused view there is no window token to hide from, so nothing happens.
        if (context != null && context.getCurrentFocus() != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void setKeyboardListener(final Activity activity, final View decorView, final KeyboardListener listener) {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取窗口可见区域
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
                Log.e("TAG", r.bottom + "#" + screenHeight);
                // Shown when the visible frame is shorter than the root view by more than a third:
                // with root 1800 and frame 0..1000, 800 > 600, so shown; this runs on every layout
                // pass, so callbacks can repeat.
                boolean visible = (screenHeight - (r.bottom - r.top)) > screenHeight / 3;
                if (visible) {
                    listener.onKeyboardShown();
                } else {
                    listener.onKeyboardHidden();
                }
            }
        });
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            editText.requestFocus();
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//强制显示/隐藏键盘
        }
    }

    public void unregisterLayoutListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    public void registerLayoutListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

}
