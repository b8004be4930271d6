/*
 * Looks up views by id in an activity or in a view root; when the activity is set it is searched,
 * otherwise the view is.
 */
package com.android.baseline.framework.ui.activity.inject;

import android.app.Activity;
import android.view.View;

public class ViewFinder {
    private Activity activity;
    private View view;

    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    public ViewFinder(View view) {
        this.view = view;
    }

    public View findView(int id) {
        return activity != null ? activity.findViewById(id) : view.findViewById(id);
    }
}
