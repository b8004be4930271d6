/*
 * Reports whether a runtime permission request was granted or denied.
 */
package com.android.baseline.framework.logic.permissions.callback;

/**
 * The outcome of a permission request.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
