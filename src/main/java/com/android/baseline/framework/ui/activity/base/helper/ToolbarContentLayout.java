/*
 * Builds a vertical LinearLayout with an inflated toolbar above a FrameLayout that holds the given
 * content layout, for the caller to use as a screen's view tree. The constructor order matters:
 * the root must exist before the toolbar and frame are added to it, and the frame before content
 * is inflated into it, so the toolbar always sits above the content.
 */
package com.android.baseline.framework.ui.activity.base.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.android.baseline.R;

public class ToolbarContentLayout {
    private LayoutInflater inflater;
    private Context context;
    private LinearLayout rootLayout;
    private Toolbar toolbar;
    private FrameLayout contentLayout;
    private View contentView;
    private boolean immerseStatusBar;

    public ToolbarContentLayout(Context context, int contentLayoutId, boolean immerseStatusBar) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.immerseStatusBar = immerseStatusBar;
        this.initRootLayout();
        this.initToolbar();
        this.initContentLayout();
        this.inflateContent(contentLayoutId);
    }

    private void initRootLayout() {
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);
    }

    private void initContentLayout() {
        contentLayout = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(contentLayout, params);
    }

    private void initToolbar() {
        // Inflating with no parent drops the layout params of the tool_bar root, so the
        // LinearLayout params below decide its size.
        View toolbarView = inflater.inflate(R.layout.tool_bar, null);
        toolbar = toolbarView.findViewById(R.id.id_tool_bar);
        // The toolbar is visible only when immerseStatusBar is true and gone otherwise, yet its
        // inflated root view is added either way.
        toolbar.setVisibility(immerseStatusBar ? View.VISIBLE : View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(toolbarView, params);

        if (immerseStatusBar) {
            // With fitsSystemWindows set, the toolbar's root gets padding from the window's system
            // insets.
            applyFitsSystemWindows(toolbarView);
        }
    }

    private void inflateContent(int layoutId) {
        // Also inflated without a parent, then stretched to fill the frame in both directions.
        contentView = inflater.inflate(layoutId, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(contentView, params);
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public View getContentLayout() {
        return contentLayout;
    }

    /**
     * Protected, so a subclass can change what is done to the toolbar view in immersive mode.
     */
    protected void applyFitsSystemWindows(View target) {
        target.setFitsSystemWindows(true);
    }
}
