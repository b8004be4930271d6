/*
 * Base class of the bottom option sheets. A subclass gives the layout and the ids of its option
 * views. onCreateView wires every option to onClick and tv_cancel to dismiss, then lets the
 * subclass adjust the options in bindOptions. onStart makes the window full width at the bottom
 * edge, and taps reach the ViewClickListener set beforehand.
 */
package com.brinevan.ccschool.ui.view.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.ui.view.menu.ViewClickListener;

/**
 * Bottom sheet of text options over the screen's bottom edge. Tapping an option closes the sheet and
 * hands the tapped view to the listener, which tells the options apart by id; tv_cancel only closes.
 */
public abstract class BottomOptionFragment extends DialogFragment implements View.OnClickListener {

    private ViewClickListener viewClickListener;

    public void setViewClickListener(ViewClickListener listener) {
        this.viewClickListener = listener;
    }

    /**
     * Layout to inflate. It must contain tv_cancel and every id from getOptionIds, since the views
     * are looked up without a null check.
     */
    protected abstract int getLayoutId();

    /** Ids of the option views, each reported to the listener. */
    protected abstract int[] getOptionIds();

    /** Shows or hides each option once the view exists. */
    protected void bindOptions(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().setWindowAnimations(R.style.menu_animation);
        View view = inflater.inflate(getLayoutId(), container, false);
        for (int id : getOptionIds()) {
            view.findViewById(id).setOnClickListener(this);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // Runs after the listeners are set, so a subclass that hides an option leaves its listener
        // in place.
        bindOptions(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // The sheet is dismissed before the listener runs. With no listener set, a tap only closes
        // the sheet.
        dismiss();
        if (viewClickListener != null) {
            viewClickListener.onViewClick(v);
        }
    }
}
