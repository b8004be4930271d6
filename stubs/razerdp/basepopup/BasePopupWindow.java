// Stand-in for BasePopup 1.x/2.x (razerdp.basepopup; the served 3.x has no onCreateContentView): the
// content view, made by the constructor through onCreateContentView(), is laid over the
// window's content (the activity's, or the anchor's window) on a dimmed backdrop, at the popup
// gravity or above/below/over the anchor. Touches outside dismiss it and/or pass through to the
// views below as set; back dismisses it when enabled; show and dismiss animations play on the
// content. Names as the callers use them: this version's and other versions'.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public abstract class BasePopupWindow {

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Context context;
    private final Layer layer;
    private final View contentView;
    private final Runnable remover = this::remove;
    private View anchor;
    private int popupGravity = Gravity.CENTER;
    private boolean alignBackground;
    private int alignBackgroundGravity = Gravity.TOP;
    private Animation showAnimation;
    private Animation dismissAnimation;
    private boolean outSideDismiss = true;
    private boolean outSideTouchable;
    private boolean backPressEnable = true;
    private OnDismissListener onDismissListener;
    private OnBackPressedCallback backCallback;
    private boolean showing;

    public BasePopupWindow(Context context) {
        this.context = context;
        layer = new Layer(context);
        contentView = onCreateContentView();
        layer.addView(contentView);
    }

    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, layer, false);
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        popupGravity = gravity;
        return this;
    }

    public BasePopupWindow setAlignBackground(boolean align) {
        alignBackground = align;
        return this;
    }

    public BasePopupWindow setAlignBackgroundGravity(int gravity) {
        alignBackgroundGravity = gravity;
        return this;
    }

    public BasePopupWindow setShowAnimation(Animation animation) {
        showAnimation = animation;
        return this;
    }

    public BasePopupWindow setDismissAnimation(Animation animation) {
        dismissAnimation = animation;
        return this;
    }

    public BasePopupWindow setOutSideDismiss(boolean dismiss) {
        outSideDismiss = dismiss;
        return this;
    }

    /** 1.x name of setOutSideDismiss */
    public BasePopupWindow setAllowDismissWhenTouchOutside(boolean dismiss) {
        return setOutSideDismiss(dismiss);
    }

    /** Touches outside the content reach the views below. */
    public BasePopupWindow setOutSideTouchable(boolean touchable) {
        outSideTouchable = touchable;
        return this;
    }

    public BasePopupWindow setBackPressEnable(boolean enable) {
        backPressEnable = enable;
        return this;
    }

    /** Height of the content, in pixels. */
    public BasePopupWindow setHeight(int height) {
        contentView.getLayoutParams().height = height;
        contentView.requestLayout();
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public void showPopupWindow() {
        open(null);
    }

    /** Shows the popup next to the anchor: above it for a TOP gravity, below it for BOTTOM. */
    public void showPopupWindow(View anchor) {
        open(anchor);
    }

    // Names that other versions of the callers use for the members above.

    public void show() {
        open(null);
    }

    public void setContentGravity(int gravity) {
        setPopupGravity(gravity);
    }

    public void setOutsideDismiss(boolean dismiss) {
        setOutSideDismiss(dismiss);
    }

    public void setOutsideTouchable(boolean touchable) {
        setOutSideTouchable(touchable);
    }

    /** setBackPressEnable */
    public void setFocusable(boolean focusable) {
        setBackPressEnable(focusable);
    }

    public void setBackgroundGravity(int gravity) {
        setAlignBackgroundGravity(gravity);
    }

    /** setAlignBackgroundGravity: another version of the callers calls it with 80 (Gravity.BOTTOM). */
    public void setOffset(int gravity) {
        setAlignBackgroundGravity(gravity);
    }

    public void setInAnimation(Animation animation) {
        setShowAnimation(animation);
    }

    public void setEnterAnimation(Animation animation) {
        setShowAnimation(animation);
    }

    public void setOutAnimation(Animation animation) {
        setDismissAnimation(animation);
    }

    public void setExitAnimation(Animation animation) {
        setDismissAnimation(animation);
    }

    private void open(View anchor) {
        if (showing) {
            return;
        }
        if (layer.getParent() != null) {
            layer.removeCallbacks(remover);
            remove();
        }
        this.anchor = anchor;
        Activity activity = activity();
        // The library shows the popup in a PopupWindow of its own. Here it is a child view of this
        // content frame, so dialogs and other windows stay above it.
        View root = anchor != null ? anchor.getRootView() : activity.getWindow().getDecorView();
        ViewGroup host = root.findViewById(android.R.id.content);
        ((FrameLayout.LayoutParams) contentView.getLayoutParams()).gravity = popupGravity;
        host.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layer.requestFocus();
        showing = true;
        if (showAnimation != null) {
            contentView.startAnimation(showAnimation);
        }
        if (activity instanceof ComponentActivity && root == activity.getWindow().getDecorView()) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackPressed();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
    }

    private Activity activity() {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return (Activity) c;
    }

    private void onBackPressed() {
        if (backPressEnable) {
            dismiss();
        }
    }

    /** Plays the dismiss animation, then takes the popup away and calls onDismiss(). */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        if (dismissAnimation != null) {
            contentView.startAnimation(dismissAnimation);
            layer.postDelayed(remover, dismissAnimation.getDuration());
        } else {
            remove();
        }
    }

    private void remove() {
        contentView.clearAnimation();
        ((ViewGroup) layer.getParent()).removeView(layer);
        onDismiss();
    }

    public void onDismiss() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    /** The layer over the window's content: backdrop, content placement, outside touches, back. */
    private final class Layer extends FrameLayout {

        private final Paint backdrop = new Paint();

        Layer(Context context) {
            super(context);
            backdrop.setColor(0x8f000000);
            setFocusableInTouchMode(true);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (anchor == null) {
                return;
            }
            int[] anchorAt = new int[2];
            int[] layerAt = new int[2];
            anchor.getLocationInWindow(anchorAt);
            getLocationInWindow(layerAt);
            int anchorTop = anchorAt[1] - layerAt[1];
            int height = contentView.getMeasuredHeight();
            int y;
            switch (popupGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    y = anchorTop - height;
                    break;
                case Gravity.BOTTOM:
                    y = anchorTop + anchor.getHeight();
                    break;
                default:
                    y = anchorTop + (anchor.getHeight() - height) / 2;
            }
            y = Math.max(0, Math.min(y, getHeight() - height));
            contentView.layout(contentView.getLeft(), y, contentView.getRight(), y + height);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            int top = 0;
            int bottom = getHeight();
            if (alignBackground) {
                if ((alignBackgroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                    bottom = contentView.getBottom();
                } else {
                    top = contentView.getTop();
                }
            }
            canvas.drawRect(0, top, getWidth(), bottom, backdrop);
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            if (x >= contentView.getLeft() && x < contentView.getRight()
                    && y >= contentView.getTop() && y < contentView.getBottom()) {
                return true;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && outSideDismiss) {
                dismiss();
            }
            return !outSideTouchable;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                return super.dispatchKeyEvent(event);
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                BasePopupWindow.this.onBackPressed();
            }
            return true;
        }
    }
}
