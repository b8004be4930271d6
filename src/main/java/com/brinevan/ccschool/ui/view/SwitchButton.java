/*
 * Draws itself from a single int. onDraw paints a rounded track, green for 1 and grey for anything
 * else, with a white knob at the right end for 1 and at the left otherwise. A tap flips the status
 * and calls the listener; setCurrentStatus and setSwitchStatus set it from code without calling
 * the listener.
 */
package com.brinevan.ccschool.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * On/off switch: status 1 is on, 0 is off. A tap flips the status and then tells the listener,
 * which reads the new status with getCurrentStatus().
 */
public class SwitchButton extends View {

    public interface OnSwitchListener {
        void onSwitch();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int currentStatus;
    private OnSwitchListener onSwitchListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            // Any status other than 1 flips to 1, so a stray value still turns the switch on.
            setCurrentStatus(currentStatus == 1 ? 0 : 1);
            if (onSwitchListener != null) {
                onSwitchListener.onSwitch();
            }
        });
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int status) {
        currentStatus = status;
        // Only redraws; unlike a tap, it does not tell the listener.
        invalidate();
    }

    public void setSwitchStatus(int status) {
        setCurrentStatus(status);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        onSwitchListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        // Defaults to 48 by 28 dp; resolveSize lets an exact spec, or an at-most spec smaller than
        // the default, take over.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2;
        paint.setColor(currentStatus == 1 ? Color.parseColor("#4CD964") : Color.parseColor("#E5E5E5"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob's radius is half the track height less 2 px, which leaves a thin rim. Example:
        // at 28 dp and density 2 the track is 56 px tall and the knob radius is 26.
        canvas.drawCircle(currentStatus == 1 ? w - r : r, r, r - 2, paint);
    }
}
