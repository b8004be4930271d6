/*
 * Collects dialog settings in fields and turns them into a platform Dialog at build: the layout is
 * inflated with no title and on a transparent window background. Setters called after build also
 * push their value to the live dialog, so only the layout has to come before build. Click handlers
 * are kept by view id and bound to the inflated views. applySize writes size and dim to the window
 * whenever they change and again after show. The many alias methods only forward to one setter.
 */
package com.android.baseline.framework.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog built from a layout: set the layout, its size as a share of the screen, the dim and
 * the click handlers of its views, then build and show it. Each setting has the several names the
 * screens call it by. Handlers get the dialog's window and the dialog.
 */
public class CustomDialog {

    /** Handles a click on a view of the dialog. */
    public interface OnDialogClickListener {
        void onClick(Window window, Dialog dialog);
    }

    /**
     * Adds nothing to OnDialogClickListener; any of these types can be passed to the click
     * setters.
     */
    public interface OnViewClickListener extends OnDialogClickListener {
    }

    public interface OnButtonClickListener extends OnDialogClickListener {
    }

    /** A handler that overrides either onClick or onViewClick. */
    public interface DialogViewCallback extends OnDialogClickListener {
        /**
         * The default onClick forwards to onViewClick, whose own default does nothing, so a
         * handler that overrides neither stays silent.
         */
        @Override
        default void onClick(Window window, Dialog dialog) {
            onViewClick(window, dialog);
        }

        default void onViewClick(Window window, Dialog dialog) {
        }
    }

    /** A click handler named after the view it serves. */
    public interface IDialogInitListener extends OnDialogClickListener {
        void initChildView(Window window, Dialog dialog);

        @Override
        default void onClick(Window window, Dialog dialog) {
            // initChildView runs on every click of the bound view, through this default.
            initChildView(window, dialog);
        }
    }

    /** A click handler that gets this CustomDialog rather than the platform dialog. */
    public interface OnClickListener extends OnDialogClickListener {
        void onClick(Window window, CustomDialog dialog);

        /**
         * bindClick sends these listeners to the CustomDialog overload, so clicks never reach this
         * empty platform-dialog version.
         */
        @Override
        default void onClick(Window window, Dialog dialog) {
        }
    }

    private final Context context;
    /**
     * Has to name a layout before build; 0 or an unknown id makes inflation throw.
     */
    private int layoutId;
    /**
     * Zero or negative means wrap content; applySize turns a positive share into pixels, as
     * heightRatio does for height.
     */
    private float widthRatio;
    private float heightRatio;
    /**
     * A negative value leaves the window's own dim alone; only 0 or more is applied.
     */
    private float dimAmount = -1;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * One handler per view id, kept so build can bind them again.
     */
    private final SparseArray<OnDialogClickListener> clickListeners = new SparseArray<>();
    /**
     * Null until build; setters check it to decide whether to apply a value at once.
     */
    private Dialog dialog;
    /**
     * The inflated layout root, null until build; findView builds on demand while it is missing.
     */
    private View contentView;

    public CustomDialog(Context context) {
        this.context = context;
    }

    public CustomDialog setLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public CustomDialog setLayoutId(int layoutId) {
        return setLayout(layoutId);
    }

    public CustomDialog setLayoutRes(int layoutId) {
        return setLayout(layoutId);
    }

    public CustomDialog setContentLayout(int layoutId) {
        return setLayout(layoutId);
    }

    /** Width as a share of the screen width; 0 (the default) wraps the content. */
    public CustomDialog setWidthRatio(float ratio) {
        this.widthRatio = ratio;
        // Takes effect at once on a built dialog; before build the value waits for build to apply
        // it.
        applySize();
        return this;
    }

    public CustomDialog setWidthScale(float ratio) {
        return setWidthRatio(ratio);
    }

    public CustomDialog setWidthPercent(float ratio) {
        return setWidthRatio(ratio);
    }

    /** Height as a share of the screen height; 0 (the default) wraps the content. */
    public CustomDialog setHeightRatio(float ratio) {
        this.heightRatio = ratio;
        applySize();
        return this;
    }

    public CustomDialog setHeightScale(float ratio) {
        return setHeightRatio(ratio);
    }

    public CustomDialog setHeightPercent(float ratio) {
        return setHeightRatio(ratio);
    }

    /**
     * Once a dim is applied, FLAG_DIM_BEHIND stays set and a later negative amount is skipped, so
     * the last dim remains.
     */
    public CustomDialog setDimAmount(float amount) {
        this.dimAmount = amount;
        applySize();
        return this;
    }

    /**
     * Stored for build and, when the dialog exists, applied now as well; the outside-touch and
     * dismiss setters work the same way.
     */
    public CustomDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    public CustomDialog setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
        return this;
    }

    public CustomDialog setOutsideCancelable(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    public CustomDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
        return this;
    }

    /** Sets the click handler of the view with this id; the last one set for an id wins. */
    public CustomDialog setOnViewClickListener(int viewId, OnDialogClickListener listener) {
        // Before build the handler only waits in the map; after build it is also bound to the live
        // view at once.
        clickListeners.put(viewId, listener);
        if (contentView != null) {
            bindClick(viewId, listener);
        }
        return this;
    }

    public CustomDialog setViewClickListener(int viewId, OnDialogClickListener listener) {
        return setOnViewClickListener(viewId, listener);
    }

    public CustomDialog setClickListener(int viewId, OnDialogClickListener listener) {
        return setOnViewClickListener(viewId, listener);
    }

    public CustomDialog addClickListener(int viewId, OnDialogClickListener listener) {
        return setOnViewClickListener(viewId, listener);
    }

    public CustomDialog setOnClickListener(int viewId, OnDialogClickListener listener) {
        return setOnViewClickListener(viewId, listener);
    }

    public CustomDialog setOnClick(int viewId, OnDialogClickListener listener) {
        return setOnViewClickListener(viewId, listener);
    }

    public CustomDialog setOnViewClick(int viewId, OnDialogClickListener listener) {
        return setOnViewClickListener(viewId, listener);
    }

    public CustomDialog setViewListener(int viewId, OnDialogClickListener listener) {
        return setOnViewClickListener(viewId, listener);
    }

    public CustomDialog setButtonClick(int viewId, OnDialogClickListener listener) {
        return setOnViewClickListener(viewId, listener);
    }

    public CustomDialog setButtonClickListener(int viewId, OnDialogClickListener listener) {
        return setOnViewClickListener(viewId, listener);
    }

    public CustomDialog setChildListener(int viewId, OnDialogClickListener listener) {
        return setOnViewClickListener(viewId, listener);
    }

    /** Inflates the layout into a new dialog with the settings made so far. */
    public CustomDialog build() {
        // Each call makes a new Dialog and content view and replaces any earlier ones held by this
        // object.
        dialog = new Dialog(context);
        // Has to come before setContentView, because window features can only be requested before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a null parent the root's own layout_width and layout_height are dropped, so only
        // applySize sets the window size.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setContentView(contentView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnDismissListener(dismissListener);
        // Handlers registered before build are bound now that their views exist.
        for (int i = 0; i < clickListeners.size(); i++) {
            bindClick(clickListeners.keyAt(i), clickListeners.valueAt(i));
        }
        applySize();
        return this;
    }

    public CustomDialog create() {
        return build();
    }

    /** Shows the dialog, building it first if that has not been done. */
    public CustomDialog show() {
        if (dialog == null) {
            build();
        }
        dialog.show();
        // Runs again on the shown window, so it carries the current size and dim.
        applySize();
        return this;
    }

    public CustomDialog showDialog() {
        return show();
    }

    public CustomDialog display() {
        return show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void dismissDialog() {
        dismiss();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public <T extends View> T findView(int viewId) {
        if (contentView == null) {
            build();
        }
        // Calling this before show builds the dialog, so views can be filled in first. The result
        // is null when the id is not in the layout, and it is cast to T unchecked.
        return contentView.findViewById(viewId);
    }

    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }

    public <T extends View> T getChildView(int viewId) {
        return findView(viewId);
    }

    private void bindClick(int viewId, final OnDialogClickListener listener) {
        View view = contentView.findViewById(viewId);
        // An id missing from the layout is skipped without error and gets no handler.
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners of type OnClickListener get this CustomDialog; all others get the
                // platform dialog. The dialog field is read when the click happens.
                if (listener instanceof OnClickListener) {
                    ((OnClickListener) listener).onClick(dialog.getWindow(), CustomDialog.this);
                } else {
                    listener.onClick(dialog.getWindow(), dialog);
                }
            }
        });
    }

    private void applySize() {
        // Before build there is no window; build applies the stored values instead.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a screen 1080 px wide with ratio 0.8 gives 864 px; a ratio of 0 gives
        // WRAP_CONTENT.
        params.width = widthRatio > 0 ? (int) (metrics.widthPixels * widthRatio) : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = heightRatio > 0 ? (int) (metrics.heightPixels * heightRatio) : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (dimAmount >= 0) {
            params.dimAmount = dimAmount;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(params);
    }
}
