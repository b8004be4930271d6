// Stand-in for XPopup 2.x (com.lxj:xpopup, not served): a shade over the activity's content that
// holds the subclass's layout; onCreate() runs once, after the first inflate. A popup keeps its
// views between shows. A tap on the shade or the back key dismisses it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    /** Set by the builder. */
    public int offsetY;
    public View atView;
    private boolean created;
    private boolean shown;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setOnClickListener(v -> dismiss());
        setFocusableInTouchMode(true);
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        });
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    /** Lays out the inflated content and this shade in the activity's content frame. */
    protected abstract void place(View content, FrameLayout.LayoutParams shadeParams);

    /**
     * Adds the popup at once, with no show animation and no onShow callback, unlike the real
     * popup.
     */
    public BasePopupView show() {
        if (shown) {
            return this;
        }
        ViewGroup root = activity(getContext()).findViewById(android.R.id.content);
        FrameLayout.LayoutParams shadeParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (!created) {
            created = true;
            content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            content.setClickable(true);
            addView(content);
            onCreate();
        }
        place(content, shadeParams);
        root.addView(this, shadeParams);
        shown = true;
        requestFocus();
        return this;
    }

    /**
     * Removes the popup at once, with no exit animation and no onDismiss callback, unlike the real
     * popup.
     */
    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        shown = false;
    }

    public boolean isShow() {
        return shown;
    }

    public boolean isDismiss() {
        return !shown;
    }

    private static Activity activity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
