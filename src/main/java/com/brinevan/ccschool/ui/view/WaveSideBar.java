/*
 * Draws the 27 entries evenly down its padded height and maps a touch's y to the same slots; the
 * chosen index is the only state that drawing and touch share. A down or move reports a letter
 * only when the slot changes. An up or cancel clears the highlight without a report.
 */
package com.brinevan.ccschool.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side index of letters A to Z and "#". Touching or dragging over it reports the letter under the
 * finger each time it changes; the touched letter is drawn highlighted and slightly pushed out.
 */
public class WaveSideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Receives the letter under the finger.
     */
    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    /**
     * The same callback under the other name some screens implement.
     */
    public interface OnLetterChangeListener extends OnTouchLetterChangeListener {
        /**
         * Bridges the two names: a listener implementing onLetterChanged receives the calls made
         * through onLetterChange.
         */
        @Override
        default void onLetterChange(String letter) {
            onLetterChanged(letter);
        }

        default void onLetterChanged(String letter) {
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds one listener; a later set replaces it.
     */
    private OnTouchLetterChangeListener listener;
    /**
     * Index of the highlighted letter, -1 while no finger is down.
     */
    private int choose = -1;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slot. Example: 540 px of content over 27 letters gives 20 px
        // each.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF8A00") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Centres the text in its slot: ascent is negative, so subtracting half of ascent plus
            // descent moves the baseline down to the slot's middle.
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2;
            // The chosen letter is drawn a quarter of the width left of centre.
            canvas.drawText(LETTERS[i], i == choose ? x - getWidth() / 4f : x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: content 540 px tall, top padding 0 and y 205 give 205 / 540 × 27 = 10.25, so
        // slot 10, letter K. Touches above or below clamp to A or #, and a zero height gives A.
        int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onLetterChange(LETTERS[index]);
                    }
                    invalidate();
                }
                // Returning true for the down keeps the following moves and the up coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
