/*
 * Callback receiving the clicked view; it has one method, so a lambda can implement it.
 */
package com.brinevan.ccschool.ui.view.menu;

import android.view.View;

public interface ViewClickListener {
    void onViewClick(View v);
}
