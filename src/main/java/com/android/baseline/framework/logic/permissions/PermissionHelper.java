/*
 * Attaches a UI-less PermissionsFragment to the activity under a fixed tag, once per activity, and
 * passes each permission request and its callback to that fragment.
 */
package com.android.baseline.framework.logic.permissions;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Asks for runtime permissions on behalf of an activity through a headless
 * {@link PermissionsFragment}, which reports to the callback.
 */
public class PermissionHelper {

    private static final String TAG = "PermissionsFragment";

    public interface PermissionCallback extends com.android.baseline.framework.logic.permissions.callback.PermissionCallback {
    }

    private final FragmentActivity activity;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Reusing the tagged fragment keeps repeated requests from stacking extra fragments on the
        // activity.
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            // commitNow adds the fragment synchronously, so it is already attached when the
            // request below reaches it.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.requestPermissions(null, permissions, callback);
    }
}
