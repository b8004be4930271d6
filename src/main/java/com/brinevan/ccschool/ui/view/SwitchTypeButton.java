/*
 * Builds its two parts in code, as TextViews from string resources laid side by side, and keeps
 * their look in step with currentStatus through show(). A tap on a part goes through select, which
 * ignores the part already chosen, so the listener hears only real changes.
 */
package com.brinevan.ccschool.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevan.ccschool.R;

/**
 * A two-part switch: a tap on either part selects it (status 0 or 1) and tells the listener.
 */
public class SwitchTypeButton extends LinearLayout {

    public interface OnSwitchListener {
        void onSwitch();
    }

    private final TextView[] parts = new TextView[2];
    /**
     * Starts at 0, so the first part is selected before any tap.
     */
    private int currentStatus;
    private OnSwitchListener listener;

    public SwitchTypeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int[] labels = {R.string.switch_type_first, R.string.switch_type_second};
        for (int i = 0; i < 2; i++) {
            final int status = i;
            parts[i] = new TextView(context);
            parts[i].setText(labels[i]);
            parts[i].setGravity(Gravity.CENTER);
            // Padding is given in raw pixels, not dp.
            parts[i].setPadding(30, 12, 30, 12);
            parts[i].setOnClickListener(v -> select(status));
            addView(parts[i]);
        }
        show();
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    private void select(int status) {
        // A tap on the selected part is dropped, so the listener is never called without a change
        // of status.
        if (status == currentStatus) {
            return;
        }
        currentStatus = status;
        show();
        if (listener != null) {
            listener.onSwitch();
        }
    }

    private void show() {
        for (int i = 0; i < 2; i++) {
            parts[i].setSelected(i == currentStatus);
            parts[i].setTextColor(i == currentStatus ? Color.WHITE : Color.DKGRAY);
            parts[i].setBackgroundColor(i == currentStatus ? 0xFF3FA9F5 : Color.TRANSPARENT);
        }
    }
}
