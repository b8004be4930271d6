/*
 * A vertical, centred stack of a spinner and a message that starts hidden. showLoading and
 * showFailure make it visible with or without the spinner, and hide takes it out of the layout.
 * Each show call sets both the spinner and the text, so the calls can come in any order.
 */
package com.android.baseline.framework.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A page-sized loading state placed in a layout under the id loading_view: a spinner with a
 * message while loading, the message alone on failure, nothing once hidden.
 */
public class LoadingView extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView messageView;
    private Object host;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(progressBar);
        addView(messageView);
        // GONE rather than invisible, so the view takes no space until a show method is called.
        setVisibility(GONE);
    }

    /** The screen (activity or fragment) this view belongs to. */
    public void bind(Object host) {
        this.host = host;
    }

    /** Shows the spinner with the message; data belongs to the caller and is not shown. */
    public void showLoading(String message, Object data) {
        progressBar.setVisibility(VISIBLE);
        messageView.setText(message);
        setVisibility(VISIBLE);
    }

    public void showFailure(String message) {
        // Hiding only the spinner leaves the message alone as the failure state; the next
        // showLoading brings the spinner back.
        progressBar.setVisibility(GONE);
        messageView.setText(message);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
