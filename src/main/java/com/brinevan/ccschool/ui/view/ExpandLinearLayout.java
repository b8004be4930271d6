/*
 * Measures the children normally. Then, while collapsed with a positive limit and taller content,
 * it measures again at exactly the limit, which clips the rest. State changes go through
 * setIsExpand, which re-lays out and notifies the listener bound with the bottom view.
 */
package com.brinevan.ccschool.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.baseline.keyvalue.CacheDirUtils;

/**
 * A vertical layout cut to a limited height while collapsed; a bottom view toggles it open and shut.
 */
public class ExpandLinearLayout extends LinearLayout {

    public interface OnExpandListener {
        void onExpand(boolean expanded);
    }

    /**
     * Stored in pixels, converted from dp in setLimitHeight.
     */
    private int limitHeight;
    private boolean isExpand;
    private OnExpandListener listener;

    public ExpandLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The collapsed height in dp; 0 leaves the layout uncut. */
    public void setLimitHeight(int limitHeight) {
        this.limitHeight = CacheDirUtils.dp2px(getContext(), limitHeight);
        requestLayout();
    }

    /**
     * The bottom view's click calls this too, so the listener hears changes from code and from
     * taps alike, even when the state does not change.
     */
    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
        requestLayout();
        if (listener != null) {
            listener.onExpand(isExpand);
        }
    }

    public boolean isExpand() {
        return isExpand;
    }

    /** A tap on bottomView opens or shuts the layout; the listener hears the new state. */
    public void bindBottomView(View bottomView, OnExpandListener listener) {
        this.listener = listener;
        bottomView.setOnClickListener(v -> setIsExpand(!isExpand));
    }

    /**
     * Same as bindBottomView under another name; both replace any earlier listener.
     */
    public void setToggleView(View bottomView, OnExpandListener listener) {
        bindBottomView(bottomView, listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a limit of 100 dp at density 3 is 300 px, so 500 px of content is cut to 300
        // and 250 px of content keeps its own height.
        if (!isExpand && limitHeight > 0 && getMeasuredHeight() > limitHeight) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limitHeight, MeasureSpec.EXACTLY));
        }
    }
}
