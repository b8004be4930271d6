/*
 * Keeps activities in the order they were added, so the last one is the current activity. It also
 * keeps a separate list of fragment callbacks, which is only added to and removed from here.
 */
package com.android.baseline.ui.helper;

import android.app.Activity;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.BasicFragment;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private List<BasicActivity> activities = new ArrayList<>();
    private List<BasicFragment> callbacks = new ArrayList<>();

    public void addActivity(BasicActivity activity) {
        activities.add(activity);
    }

    public void addCallback(BasicFragment callback) {
        callbacks.add(callback);
    }

    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Cleared after finishing, so currentActivity returns null until another activity is
        // added.
        activities.clear();
    }

    public BasicActivity currentActivity() {
        int size = activities.size();
        return size > 0 ? activities.get(size - 1) : null;
    }

    public void removeActivity(BasicActivity activity) {
        activities.remove(activity);
    }

    public void removeCallback(BasicFragment callback) {
        callbacks.remove(callback);
    }
}
