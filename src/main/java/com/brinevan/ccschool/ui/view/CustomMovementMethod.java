/*
 * Overrides only onTouchEvent: for a down or an up it maps the touch point to a character offset
 * and looks for a clickable span there. Returning false for everything else lets the touch fall
 * through to the TextView's own handling.
 */
package com.brinevan.ccschool.ui.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Lets a tap on a clickable span run the span, and leaves every other touch to the text view's
 * own click listener (LinkMovementMethod would take it).
 */
public class CustomMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Padding is removed and scroll added, turning view coordinates into layout
            // coordinates so that taps on padded or scrolled text hit the right character.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                }
                // The down is consumed as well, to keep the gesture on the span; only the up runs
                // it, so a tap fires once.
                return true;
            }
        }
        return false;
    }
}
