/*
 * Callbacks that setKeyboardListener invokes on every global layout pass.
 */
package com.android.baseline.framework.ui.activity.base.helper;

public interface KeyboardListener {
    void onKeyboardShown();

    void onKeyboardHidden();
}
