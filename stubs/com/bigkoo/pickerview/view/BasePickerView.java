// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): what the option and time
// pickers share. The picker is the custom layout (its WheelViews are used in layout order; the
// wheels it lacks are added in a row below it) laid over the bottom of the activity's content on
// a dimmed backdrop; tapping the backdrop dismisses it.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class BasePickerView {

    protected final Context context;
    protected final List<WheelView> wheels = new ArrayList<>();
    protected View contentView;
    private FrameLayout backdrop;
    private int layoutRes;
    private CustomListener customListener;
    private float textSize = 18;
    private float lineSpacing = 1.6f;
    private int dividerColor = 0xFFD5D5D5;
    private WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    protected boolean centerLabel = true;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    public void setLayoutRes(int layoutRes, CustomListener customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
    }

    public void setContentTextSize(float sp) {
        textSize = sp;
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacing = multiplier;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setDividerType(WheelView.DividerType type) {
        dividerType = type;
    }

    public void isCenterLabel(boolean centerOnly) {
        centerLabel = centerOnly;
    }

    /** Builds the views with wheelCount wheels and hands the custom layout to its listener. */
    protected void build(int wheelCount) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        content.setClickable(true);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, content, false);
            content.addView(custom);
            collectWheels(custom);
        }
        LinearLayout row = new LinearLayout(context);
        while (wheels.size() < wheelCount) {
            WheelView wheel = new WheelView(context);
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels.add(wheel);
        }
        if (row.getChildCount() > 0) {
            content.addView(row);
        }
        for (WheelView wheel : wheels) {
            wheel.setTextSize(textSize);
            wheel.setLineSpacingMultiplier(lineSpacing);
            wheel.setDividerColor(dividerColor);
            wheel.setDividerType(dividerType);
        }
        contentView = content;
        backdrop = new FrameLayout(context);
        // The back key is not handled, while the real picker closes on it by default.
        backdrop.setBackgroundColor(0x60000000);
        backdrop.setOnClickListener(v -> dismiss());
        backdrop.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (customListener != null) {
            customListener.customLayout(content);
        }
    }

    private void collectWheels(View view) {
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * The picker is added at once with no animation, under the content view; the real picker
     * slides in from the bottom and attaches to the window's decor view.
     */
    public void show() {
        if (!isShowing()) {
            ViewGroup root = ((Activity) context).findViewById(android.R.id.content);
            root.addView(backdrop, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The picker is removed at once; the real picker first plays a slide-out animation and then
     * tells its dismiss listener.
     */
    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) backdrop.getParent()).removeView(backdrop);
        }
    }

    public boolean isShowing() {
        return backdrop.getParent() != null;
    }
}
