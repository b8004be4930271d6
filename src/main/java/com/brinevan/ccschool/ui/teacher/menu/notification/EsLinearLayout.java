/*
 * Shows a text view beside a toggle image and animates the layout's height between a clipped and a
 * full-text state when either view is clicked. setText flags a fresh measurement. onMeasure then
 * decides whether the text exceeds maxCollapsedLines, shows or hides the toggle, and records the
 * heights that onClick passes to ExpandAnimation. The state for a list position can be kept in a
 * shared SparseBooleanArray so that recycled rows restore it. The indicator swaps the toggle's
 * icon, and the listener is told once each animation finishes.
 */
package com.brinevan.ccschool.ui.teacher.menu.notification;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinevan.ccschool.R;

public class EsLinearLayout extends LinearLayout implements View.OnClickListener {

  private static final String TAG = EsLinearLayout.class.getSimpleName();

  private static final int DEFAULT_TEXT_VIEW_ID = R.id.expandable_text;
  private static final int DEFAULT_TOGGLE_VIEW_ID = R.id.expand_collapse;
  /**
   * Alpha of the text when an animation starts; ExpandAnimation raises it toward 1 as the
   * animation runs.
   */
  private static final float DEFAULT_TEXT_ALPHA = 0.7f;
  /**
   * Number of lines shown in the clipped state; text with no more lines than this never shows the
   * toggle.
   */
  private static final int DEFAULT_TEXT_LINES = 1;
  private static final int DEFAULT_STATE_COUNT = 1;
  private static final int DEFAULT_INDEX = 1;
  private static final int DEFAULT_ANIMATION_DURATION = 200;

  private Indicator indicator;

  @IdRes
  private int textViewId;
  @IdRes
  private int toggleViewId;
  private int animationDuration;
  private float textAlpha;
  /**
   * Per-position expanded flags shared with the caller; they stay null until the three-argument
   * setText supplies them, and until then clicks are not recorded.
   */
  private SparseBooleanArray expandStates;
  private int position;

  protected TextView contentView;
  private OnExpandStateListener expandListener;

  private boolean clickableText;
  /**
   * True means onMeasure clips the text to maxCollapsedLines; this is also the default for
   * positions missing from expandStates.
   */
  private boolean expanded = true;
  /**
   * Set for the length of an animation so that onInterceptTouchEvent takes touches away from the
   * children.
   */
  private boolean animating;
  /**
   * Set by setText so that only the next onMeasure runs the two-pass line check; later passes
   * measure normally.
   */
  private boolean needsMeasure;

  /**
   * Layout height minus text height, meaning the room taken by padding and the toggle;
   * ExpandAnimation subtracts it to get the text's max height.
   */
  private int extraHeight;
  private int maxCollapsedLines;
  /**
   * Measured layout height from the pass with the text clipped and the toggle visible.
   */
  private int expandedHeight;
  protected View toggleView;
  /**
   * Height of the laid-out text lines plus the text view's top and bottom compound padding;
   * updateCollapsedHeight fills it in after layout.
   */
  private int collapsedTextHeight;

  public EsLinearLayout(Context context) {
    this(context, null);
  }

  public EsLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initDefaults(attrs);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public EsLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initDefaults(attrs);
  }

  @Nullable
  public CharSequence getText() {
    // Returns an empty string rather than null when called before the views are bound.
    return contentView == null ? "" : contentView.getText();
  }

  @Override
  public void onClick(View view) {
    // Text that fits within maxCollapsedLines leaves the toggle hidden, so clicks then change
    // nothing.
    if (toggleView.getVisibility() != View.VISIBLE) {
      return;
    }
    expanded = !expanded;
    indicator.setExpanded(expanded);
    if (expandStates != null) {
      // Stores the new state under the row's position so that a later setText for that position
      // restores it.
      expandStates.put(position, expanded);
    }
    animating = true;
    Animation animation;
    if (expanded) {
      animation = new ExpandAnimation(this, getHeight(), expandedHeight);
    } else {
      setBackgroundResource(R.drawable.shape_corner_white_black);
      // Grows the current height by the gap between the full text height and the text view's
      // current height. For example, a layout height of 120, a text height of 40 and a full text
      // height of 160 give a target of 240.
      animation = new ExpandAnimation(this, getHeight(),
          getHeight() + (collapsedTextHeight - contentView.getHeight()));
    }
    // Keeps the final height applied after the animation ends instead of letting it snap back.
    animation.setFillAfter(true);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        setViewAlpha(EsLinearLayout.this.contentView, textAlpha);
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        clearAnimation();
        animating = false;
        if (expandListener != null) {
          // The listener receives the negation of the expanded field.
          expandListener.onExpandStateChanged(EsLinearLayout.this.contentView, !expanded);
        }
        if (expanded) {
          setBackgroundStates();
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    // Cancels any running animation so that its transformation stops before the new one starts.
    clearAnimation();
    startAnimation(animation);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    bindViews();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // While animating, touches go to this layout, so the children, including the toggle, get no
    // clicks in the middle of an animation.
    return animating;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Ordinary passes, and passes while hidden, skip the line check; needsMeasure is cleared below
    // so the check runs once per setText.
    if (!needsMeasure || getVisibility() == View.GONE) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    needsMeasure = false;
    toggleView.setVisibility(View.GONE);
    // The toggle is hidden and the text unclipped so that the first pass counts every line.
    contentView.setMaxLines(Integer.MAX_VALUE);

    // Measure with the full text first
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Returning here leaves the toggle gone and the full text shown.
    if (contentView.getLineCount() <= maxCollapsedLines) {
      return;
    }
    updateCollapsedHeight(contentView);
    contentView.setMaxLines(maxCollapsedLines);
    toggleView.setVisibility(View.VISIBLE);

    // Measure again with the toggle visible
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (expanded) {
      // The layout's real height is known only after layout, so the gap between it and the text is
      // read in a posted runnable.
      contentView.post(new Runnable() {
        @Override
        public void run() {
          extraHeight = getHeight() - contentView.getHeight();
        }
      });
      expandedHeight = getMeasuredHeight();
    } else {
      // The clipped heights are taken from this pass, then the full text is measured again.
      extraHeight = getMeasuredHeight() - contentView.getMeasuredHeight();
      expandedHeight = getMeasuredHeight();
      contentView.setMaxLines(Integer.MAX_VALUE);
      // The layout keeps its full-text size, while expandedHeight holds the clipped height that
      // the next click animates to.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  public void setBackgroundStates() {
    // Resource id 0 removes the background that was set when the collapse started.
    setBackgroundResource(0);
  }

  public void setOnExpandStateChangeListener(@Nullable OnExpandStateListener listener) {
    expandListener = listener;
  }

  public void setText(@Nullable CharSequence text) {
    needsMeasure = true;
    contentView.setText(text);
    // Empty or null text hides the whole layout.
    setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    clearAnimation();
    // ExpandAnimation pins a pixel height in the layout params, and resetting it to wrap content
    // lets the new text size the layout. The layout params must already exist for this line to
    // work.
    getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    requestLayout();
  }

  public void setText(@Nullable CharSequence text, @NonNull SparseBooleanArray expandStates,
      int position) {
    this.expandStates = expandStates;
    this.position = position;
    // Positions that were never toggled default to expanded.
    boolean isExpanded = expandStates.get(position, true);
    clearAnimation();
    this.expanded = isExpanded;
    indicator.setExpanded(isExpanded);
    setText(text);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private static void setViewAlpha(View view, float alpha) {
    if (hasHoneycomb()) {
      view.setAlpha(alpha);
    } else {
      // Without setAlpha, a zero-length AlphaAnimation that fills after holds the alpha instead.
      AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
      alphaAnimation.setDuration(0);
      alphaAnimation.setFillAfter(true);
      view.startAnimation(alphaAnimation);
    }
  }

  private void bindViews() {
    // Both children must exist under textViewId and toggleViewId, and the toggle must be an
    // ImageView because ArrowIndicator casts it.
    contentView = findViewById(textViewId);

    if (clickableText) {
      contentView.setOnClickListener(this);
    } else {
      contentView.setOnClickListener(null);
    }

    toggleView = findViewById(toggleViewId);
    indicator.bindView(toggleView);
    indicator.setExpanded(expanded);
    toggleView.setOnClickListener(this);
  }

  private void updateCollapsedHeight(@NonNull final TextView view) {
    view.post(new Runnable() {
      @Override
      public void run() {
        // The top of the line after the last one equals the height of all laid-out lines; this
        // runs posted because the text layout is only available after layout.
        int lineTop = view.getLayout().getLineTop(view.getLineCount());
        int paddings = view.getCompoundPaddingTop() + view.getCompoundPaddingBottom();
        collapsedTextHeight = lineTop + paddings;
      }
    });
  }

  private void initDefaults(AttributeSet attrs) {
    maxCollapsedLines = DEFAULT_TEXT_LINES;
    animationDuration = DEFAULT_ANIMATION_DURATION;
    textAlpha = DEFAULT_TEXT_ALPHA;
    textViewId = DEFAULT_TEXT_VIEW_ID;
    toggleViewId = DEFAULT_TOGGLE_VIEW_ID;
    clickableText = true;

    indicator = createDefaultIndicator();
    setOrientation(HORIZONTAL);
    // The layout stays hidden until setText receives non-empty text.
    setVisibility(View.GONE);
  }

  private static boolean hasHoneycomb() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
  }

  private static boolean hasLollipop() {
    return Build.VERSION.SDK_INT >= 21;
  }

  private static Indicator createDefaultIndicator() {
    return new ArrowIndicator(R.drawable.ic_keyboard_arrow_down_black_24dp, R.drawable.ic_keyboard_arrow_up_black_24dp);
  }

  public interface OnExpandStateListener {
    /**
     * Called when the expanded/collapsed state changes.
     *
     * @param textView   the {@link TextView} is being expanded/collapsed
     * @param isExpanded the state
     */
    void onExpandStateChanged(TextView textView, boolean isExpanded);
  }

  interface Indicator {
    /**
     * Sets the indicator to the current state of the layout.
     */
    void setExpanded(boolean expanded);

    void bindView(View view);
  }

  static class ArrowIndicator implements Indicator {
    private final int expandedIcon;
    private final int collapsedIcon;
    private ImageView arrowView;

    public ArrowIndicator(int expandedIcon, int collapsedIcon) {
      super();
      this.expandedIcon = expandedIcon;
      this.collapsedIcon = collapsedIcon;
    }

    @Override
    public void setExpanded(boolean expanded) {
      // expandedIcon shows while expanded is true; bindView must run before this is called.
      arrowView.setBackgroundResource(expanded ? expandedIcon : collapsedIcon);
    }

    @Override
    public void bindView(View view) {
      arrowView = (ImageView) view;
    }
  }

  class ExpandAnimation extends Animation {
    private final View view;
    private final int startHeight;
    private final int endHeight;

    public ExpandAnimation(View view, int start, int end) {
      this.view = view;
      startHeight = start;
      endHeight = end;
      setDuration(animationDuration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
      // Linear interpolation: a start of 100 and an end of 200 give 150 at time 0.5, and with
      // extraHeight at 20 the text may be 130 tall.
      int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
      contentView.setMaxHeight(newHeight - extraHeight);

      // Alpha rises from textAlpha to 1, for example from 0.7 at the start to 0.85 halfway; this
      // step is skipped when textAlpha is already 1.
      if (Float.compare(textAlpha, 1f) != 0) {
        setViewAlpha(contentView, textAlpha + interpolatedTime * (1 - textAlpha));
      }
      view.getLayoutParams().height = newHeight;
      view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
      super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
      return true;
    }
  }
}
