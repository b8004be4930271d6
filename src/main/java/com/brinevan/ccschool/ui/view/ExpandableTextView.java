/*
 * Shows text collapsed to a maximum number of lines, ending in an ellipsis and a tappable expand
 * hint, or in full followed by a shrink hint, and switches between the two on tap. setText stores
 * the caller's text in originalText. getNewTextByConfig then derives the displayed text from that
 * text, expandState and a measured width, and applyText hands the result to the superclass so the
 * original is kept. A one-shot global-layout listener recomputes the text once the view has a
 * size. Taps on the hint go through ToggleMovementMethod to ToggleSpan, and when toggleClickable
 * is set, taps anywhere on the view reach ToggleClickListener.
 */
package com.brinevan.ccschool.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.brinevan.ccschool.R;

import java.lang.reflect.Field;

public class ExpandableTextView extends AppCompatTextView {
    private static final String VIEW_CLASS_NAME = "android.view.View";
    private static final String LISTENER_INFO_CLASS_NAME = "android.view.View$ListenerInfo";
    private static final String ELLIPSIS_TEXT = "...";
    private static final String DEFAULT_SEPARATOR = " ";
    private static final int DEFAULT_MAX_LINES = 2;
    private static final int DEFAULT_COLLAPSE_TEXT_COLOR = 0xFF3498DB;
    private static final int DEFAULT_EXPAND_TEXT_COLOR = 0xFFE74C3C;
    private static final int DEFAULT_COLLAPSE_BG_COLOR = 0x55999999;
    private static final int DEFAULT_EXPAND_BG_COLOR = 0x55999999;
    private static final boolean DEFAULT_TOGGLE_CLICKABLE = true;
    private static final boolean DEFAULT_SHOW_TOGGLE = true;
    private static final boolean DEFAULT_DYNAMIC_LAYOUT = true;
    public static final int STATE_SHRUNK = 0;
    public static final int STATE_EXPANDED = 1;

    private static final String DEFAULT_HINT_SEPARATOR = " ";
    /**
     * Placed between the ellipsis and the expand hint in the collapsed text, and counted in the
     * cut-point arithmetic.
     */
    private String ellipsisSeparator = DEFAULT_SEPARATOR;
    /**
     * Set to "..." by initView when no attribute supplied it.
     */
    private String ellipsisText;
    private String expandHint;
    private String shrinkHint;
    /**
     * Separates the full text from shrinkHint in the expanded state.
     */
    private String toggleSeparator = DEFAULT_SEPARATOR;
    private boolean toggleClickable = DEFAULT_TOGGLE_CLICKABLE;
    private boolean showToggle = DEFAULT_SHOW_TOGGLE;
    /**
     * When false, the expanded state shows originalText with no shrink hint.
     */
    private boolean dynamicLayout = DEFAULT_DYNAMIC_LAYOUT;
    private ToggleClickListener toggleClickListener;
    private ToggleSpan toggleSpan;
    private ExpandStateListener expandListener;
    /**
     * The caller's unmodified text; the displayed text is always recomputed from it.
     */
    private CharSequence originalText;
    private TextPaint paint;

    private int maxLines = DEFAULT_MAX_LINES;
    private int collapseTextColor = DEFAULT_COLLAPSE_TEXT_COLOR;
    private int expandTextColor = DEFAULT_EXPAND_TEXT_COLOR;
    private int collapseBgColor = DEFAULT_COLLAPSE_BG_COLOR;
    private int expandBgColor = DEFAULT_EXPAND_BG_COLOR;

    /**
     * Holds STATE_SHRUNK or STATE_EXPANDED in normal use, but setTextWithState and the styled
     * attribute can store any int.
     */
    private int expandState = STATE_SHRUNK;
    /**
     * Remembered from setText so that toggles and the layout pass reapply text with the same
     * buffer type.
     */
    private BufferType bufferType = BufferType.NORMAL;
    /**
     * Either the view's own layout or the DynamicLayout built for measuring; getValidLayout
     * prefers this field.
     */
    private Layout layout;
    private int lineCount = -1;
    /**
     * Kept across calls: when there is no layout and the value is already positive, the previous
     * width is reused.
     */
    private int textWidth = 0;
    /**
     * Outer width supplied by the setTextWith* methods. It is used, minus padding, only when the
     * view has neither a layout nor a measured width.
     */
    private int fallbackWidth = 0;

    public ExpandableTextView(Context context) {
        super(context);
        initView();
    }


    private CharSequence getNewTextByConfig() {

        // Null or empty text needs no measuring and is returned as is.
        if (TextUtils.isEmpty(originalText)) {
            return originalText;
        }

        layout = getLayout();

        if (layout != null) {
            textWidth = layout.getWidth();
        }

        // Width priority is the layout width, then the view width minus padding, then
        // fallbackWidth minus padding. If the view is unmeasured and no fallback exists, the text
        // is shown unmodified until the global-layout listener runs.
        if (textWidth <= 0) {
            if (getWidth() == 0) {
                if (fallbackWidth == 0) {
                    return originalText;
                } else {
                    textWidth = fallbackWidth - getPaddingLeft() - getPaddingRight();
                }
            } else {
                textWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            }
        }
        paint = getPaint();

        lineCount = -1;
        switch (expandState) {
            case STATE_SHRUNK:
                // A fresh DynamicLayout at textWidth gives the line count the full text needs,
                // whatever is displayed at the moment.
                layout = new DynamicLayout(originalText, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                lineCount = layout.getLineCount();
                if (lineCount <= maxLines) {
                    return originalText;
                }
                // endPos and startPos bound the last visible line, index maxLines - 1.
                int endPos = getValidLayout().getLineEnd(maxLines - 1);
                int startPos = getValidLayout().getLineStart(maxLines - 1);
                int movedWidth = 0;
                // First guess at the cut: step back from the line end by the character count of
                // the suffix, unless that lands at or before the line start. Example: a line
                // spanning 40 to 60 with "...", a one-character separator and a two-character hint
                // gives k = 60 - 3 - 2 - 1 = 54.
                int k = endPos - safeLength(ellipsisText) - (showToggle ? safeLength(expandHint) + safeLength(ellipsisSeparator) : 0);
                endPos = k > startPos ? k : endPos;
                // freeWidth is the pixel width left on the last line before the cut. suffixWidth is
                // the pixel width of the suffix that has to fit.
                int freeWidth = getValidLayout().getWidth() - (int) (paint.measureText(originalText.subSequence(startPos, endPos).toString()) + 0.5);
                float suffixWidth = paint.measureText((new StringBuilder()).append(nullToEmpty(ellipsisText)).append(showToggle ? (nullToEmpty(expandHint) + nullToEmpty(ellipsisSeparator)) : "").toString());
                // When room remains after the suffix, the cut grows forward one character at a
                // time until the added text plus the suffix would fill the line, or the text ends.
                // It then steps back one, so the character that overflowed is dropped.
                if ((float) freeWidth > suffixWidth) {
                    k = 0;
                    while (true) {
                        if ((float) freeWidth <= movedWidth + suffixWidth) {
                            break;
                        }
                        k++;
                        if (endPos + k > originalText.length()) {
                            break;
                        }
                        movedWidth = (int) (0.5+paint.measureText(originalText.subSequence(endPos, endPos + k).toString()));
                    }
                    endPos = (endPos + k) - 1;
                } else {
                    // Otherwise the cut moves backwards one character at a time, adding the width
                    // of the removed text to the free width. It stops once the suffix fits or the
                    // cut reaches startPos.
                    k = 0;
                    while (true) {
                        movedWidth = (int) (paint.measureText(originalText.subSequence(endPos + k, endPos).toString()) + 0.5);
                        int availableWidth = freeWidth + movedWidth;
                        if ((float) availableWidth < suffixWidth) {

                            k--;
                            if (endPos + k <= startPos) {
                                break;
                            }
                            continue;
                        }
                        break;
                    }
                    endPos += k;
                }
                // Trailing newlines are stripped so the ellipsis follows the visible text directly
                // instead of starting a new line.
                SpannableStringBuilder result = new SpannableStringBuilder(trimTrailingNewlines(originalText.subSequence(0, endPos))).append(ellipsisText);
                if (showToggle) {
                    result.append(nullToEmpty(ellipsisSeparator) + nullToEmpty(expandHint));
                    // Only the hint characters carry toggleSpan, so taps on the ellipsis or the
                    // separator fall outside it.
                    result.setSpan(toggleSpan, result.length() - safeLength(expandHint), result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return result;

            case STATE_EXPANDED:
                if (!dynamicLayout) {
                    return originalText;
                }
                layout = new DynamicLayout(originalText, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                lineCount = layout.getLineCount();
                // Text that fits in maxLines gets no shrink hint, since collapsing it would change
                // nothing.
                if (lineCount <= maxLines) {
                    return originalText;
                }
                // The shrink hint is appended whenever the text exceeds maxLines; showToggle
                // affects only the collapsed state.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(originalText).append(toggleSeparator).append(shrinkHint);
                spannableStringBuilder.setSpan(toggleSpan, spannableStringBuilder.length() - safeLength(shrinkHint), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableStringBuilder;
        }
        // Reached for any expandState other than the two constants.
        return originalText;
    }

    private Layout getValidLayout() {
        return layout != null ? layout : getLayout();
    }

    private int safeLength(String text) {
        return text == null ? 0 : text.length();
    }

    /**
     * Reads View's private mOnClickListener field by reflection. If the field is absent or
     * inaccessible, it prints the stack trace and returns null.
     */
    private OnClickListener getLegacyClickListener(View view) {
        OnClickListener listener = null;
        try {
            Field field = Class.forName(VIEW_CLASS_NAME).getDeclaredField("mOnClickListener");
            field.setAccessible(true);
            listener = (OnClickListener) field.get(view);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return listener;
    }

    /**
     * Reads the click listener through View's private mListenerInfo holder by reflection. Any
     * failure, or a view with no listener info yet, yields null.
     */
    private OnClickListener getClickListenerFromInfo(View view) {
        OnClickListener listener = null;
        try {
            Object listenerInfo = null;
            Field listenerInfoFiled = Class.forName(VIEW_CLASS_NAME).getDeclaredField("mListenerInfo");
            if (listenerInfoFiled != null) {
                listenerInfoFiled.setAccessible(true);
                listenerInfo = listenerInfoFiled.get(view);
            }
            Field clickListenerField = Class.forName(LISTENER_INFO_CLASS_NAME).getDeclaredField("mOnClickListener");
            if (clickListenerField != null && listenerInfo != null) {
                clickListenerField.setAccessible(true);
                listener = (OnClickListener) clickListenerField.get(listenerInfo);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return listener;
    }

    /**
     * Runs after readAttributes, so only values left empty get defaults. If a caller later calls
     * setOnClickListener, it replaces the listener installed here, which changes whether
     * ToggleSpan toggles by itself.
     */
    private void initView() {
        this.toggleSpan = new ToggleSpan();
        setMovementMethod(new ToggleMovementMethod());
        if (TextUtils.isEmpty(ellipsisText)) {
            ellipsisText = ELLIPSIS_TEXT;
        }
        if (TextUtils.isEmpty(expandHint)) {
            expandHint = getResources().getString(R.string.to_expand_hint);
        }
        if (TextUtils.isEmpty(shrinkHint)) {
            shrinkHint = getResources().getString(R.string.to_shrink_hint);
        }
        if (toggleClickable) {
            toggleClickListener = new ToggleClickListener();
            setOnClickListener(toggleClickListener);
        }
        // Removes itself on the first layout pass, then recomputes the displayed text now that the
        // view has a width; earlier calls may have returned the text unmodified.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                ViewTreeObserver viewTreeObserver = getViewTreeObserver();
                // The removal method was renamed in API 16; older versions use the deprecated
                // name.
                if (Build.VERSION.SDK_INT >= 16) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                }
                applyText(getNewTextByConfig(), bufferType);
            }
        });
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView();
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ExpandableTextView);
            if (typedArray != null) {
                int attrCount = typedArray.getIndexCount();
                for (int j = 0; j < attrCount; j++) {
                    int index = typedArray.getIndex(j);
                    // Indices are matched as raw positions in the R.styleable.ExpandableTextView
                    // array, so they line up only while that styleable keeps its attribute order.
                    // Attributes absent from the XML are not visited, so their fields keep their
                    // defaults.
                    if (index == 5) {
                        maxLines = typedArray.getInteger(index, DEFAULT_MAX_LINES);
                    } else if (index == 0) {
                        ellipsisText = typedArray.getString(index);
                    } else if (index == 6) {
                        expandHint = typedArray.getString(index);
                    } else if (index == 10) {
                        shrinkHint = typedArray.getString(index);
                    } else if (index == 1) {
                        toggleClickable = typedArray.getBoolean(index, DEFAULT_TOGGLE_CLICKABLE);
                    } else if (index == 9) {
                        showToggle = typedArray.getBoolean(index, DEFAULT_SHOW_TOGGLE);
                    } else if (index == 13) {
                        dynamicLayout = typedArray.getBoolean(index, DEFAULT_DYNAMIC_LAYOUT);
                    } else if (index == 7) {
                        collapseTextColor = typedArray.getInteger(index, DEFAULT_COLLAPSE_TEXT_COLOR);
                    } else if (index == 11) {
                        expandTextColor = typedArray.getInteger(index, DEFAULT_EXPAND_TEXT_COLOR);
                    } else if (index == 8) {
                        collapseBgColor = typedArray.getInteger(index, DEFAULT_COLLAPSE_BG_COLOR);
                    } else if (index == 12) {
                        expandBgColor = typedArray.getInteger(index, DEFAULT_EXPAND_BG_COLOR);
                    } else if (index == 4) {
                        expandState = typedArray.getInteger(index, STATE_SHRUNK);
                    } else if (index == 2) {
                        ellipsisSeparator = typedArray.getString(index);
                    } else if (index == 3) {
                        toggleSeparator = typedArray.getString(index);
                    }
                }
                typedArray.recycle();
            }
        }
    }

    private String nullToEmpty(String str) {
        return str == null ? "" : str;
    }


    private class ToggleClickListener implements OnClickListener {
        public void onClick(View view) {
            toggleExpandState();
        }
    }

    /**
     * Removes every trailing \n, one per pass, and keeps other whitespace. For example, "ab\n\n"
     * becomes "ab".
     */
    private String trimTrailingNewlines(CharSequence charSequence) {
        String str;
        for (str = charSequence.toString(); str.endsWith("\n"); str = str.substring(0, str.length() - 1)) ;
        return str;
    }

    /**
     * Calls the superclass directly so that the derived text does not go through the overridden
     * setText and replace originalText.
     */
    private void applyText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.originalText = text;
        this.bufferType = type;
        applyText(getNewTextByConfig(), type);
    }

    /**
     * Flips the state, notifies the listener before the text changes, then rebuilds the displayed
     * text from originalText.
     */
    private void toggleExpandState() {
        switch (expandState) {
            case STATE_SHRUNK:
                expandState = STATE_EXPANDED;
                if (expandListener != null)
                    expandListener.onExpand(this);
                break;

            case STATE_EXPANDED:
                expandState = STATE_SHRUNK;
                if (expandListener != null)
                    expandListener.onShrink(this);
                break;
        }
        applyText(getNewTextByConfig(), bufferType);
    }

    /**
     * fallbackWidth must be set before setText, which reads it while computing the cut.
     */
    public void setTextWithTypeAndWidth(CharSequence text, BufferType type, int width) {
        fallbackWidth = width;
        setText(text, type);
    }

    public void setTextWithWidth(CharSequence text, int width) {
        fallbackWidth = width;
        setText(text);
    }

    /**
     * state is expected to be STATE_SHRUNK or STATE_EXPANDED. Any other value makes the text
     * always show in full.
     */
    public void setTextWithState(CharSequence text, int width, int state) {
        fallbackWidth = width;
        expandState = state;
        setText(text);
    }

    public int getExpandState() {
        return expandState;
    }

    /**
     * Picks the reflection path by API level: ListenerInfo from 14 on, View's own field before
     * that.
     */
    public OnClickListener getClickListener(View view) {
        return (Build.VERSION.SDK_INT >= 14) ? getClickListenerFromInfo(view) : getLegacyClickListener(view);
    }

    public void setExpandListener(ExpandStateListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * Clickable span over the hint text. ToggleMovementMethod drives its pressed flag, which
     * changes only the background colour.
     */
    private class ToggleSpan extends ClickableSpan {
        private boolean pressed;

        public void setPressedState(boolean pressed) {
            this.pressed = pressed;
        }

        public void onClick(View view) {
            // Skips toggling when the view's own click listener is a ToggleClickListener, since
            // that listener already toggles on the same tap; otherwise the span toggles by itself.
            if (!(hasOnClickListeners() && getClickListener(ExpandableTextView.this) instanceof ToggleClickListener))
                toggleExpandState();
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            // Colours follow the state at draw time. Any other state keeps the link colour set by
            // the superclass, and the underline is removed in every case.
            switch (expandState) {
                case STATE_SHRUNK:
                    paint.setColor(collapseTextColor);
                    paint.bgColor = pressed ? collapseBgColor : Color.TRANSPARENT;
                    break;
                case STATE_EXPANDED:
                    paint.setColor(expandTextColor);
                    paint.bgColor = pressed ? expandBgColor : Color.TRANSPARENT;
                    break;
            }

            paint.setUnderlineText(false);
        }
    }


    /**
     * Tracks which ToggleSpan is pressed during one touch gesture. It passes the closing event to
     * LinkMovementMethod only while a press is still active, and that method calls the span's
     * onClick on ACTION_UP.
     */
    public class ToggleMovementMethod extends LinkMovementMethod {
        private ToggleSpan activeSpan;

        /**
         * Converts the touch point to layout coordinates by removing padding and adding scroll,
         * then finds the character offset there and any ToggleSpan covering it.
         */
        private ToggleSpan findSpanAt(TextView widget, Spannable buffer, MotionEvent event) {
            int m = (int) event.getX();
            int j = (int) event.getY();
            int i = m - widget.getTotalPaddingLeft();
            m = j - widget.getTotalPaddingTop();
            int k = widget.getScrollX();
            j = widget.getScrollY();
            Layout layout = widget.getLayout();
            int n = layout.getLineForVertical(m + j);
            i = layout.getOffsetForHorizontal(n, (i + k));
            ToggleSpan[] spans = buffer.getSpans(i, i, ToggleSpan.class);
            return (spans.length > 0) ? spans[0] : null;
        }

        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Down marks the span pressed and selects it for visual feedback.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.activeSpan = findSpanAt(widget, buffer, event);
                if (this.activeSpan != null) {
                    this.activeSpan.setPressedState(true);
                    Selection.setSelection(buffer, buffer.getSpanStart(this.activeSpan), buffer.getSpanEnd(this.activeSpan));
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                ToggleSpan toggleSpan = findSpanAt(widget, buffer, event);
                // Moving off the pressed span cancels the press, so lifting the finger elsewhere
                // does not toggle.
                if (this.activeSpan != null && toggleSpan != this.activeSpan) {
                    this.activeSpan.setPressedState(false);
                    this.activeSpan = null;
                    Selection.removeSelection(buffer);
                }
            } else {
                // Up, cancel and any other action reach the superclass only while a press is still
                // active.
                if (this.activeSpan != null) {
                    this.activeSpan.setPressedState(false);
                    super.onTouchEvent(widget, buffer, event);
                }
                this.activeSpan = null;
                Selection.removeSelection(buffer);
            }
            // Reports every event as handled.
            return true;
        }
    }

    /**
     * Called only from toggleExpandState, before the text is rebuilt; setTextWithState changes the
     * state without calling it.
     */
    public interface ExpandStateListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }
}
