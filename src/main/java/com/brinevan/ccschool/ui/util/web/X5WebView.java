/*
 * Subclasses the X5 SDK WebView and applies all settings in the two-argument constructor. The
 * one-argument constructor delegates to it, so views built in code and from layouts are configured
 * alike.
 */
package com.brinevan.ccschool.ui.util.web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view for task and report pages: scripts on, page fitted to the screen width.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A wide viewport with overview mode lays the page out at its own viewport width and zooms
        // out to fit it.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
    }
}
