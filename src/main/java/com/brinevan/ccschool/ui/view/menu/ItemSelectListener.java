/*
 * Callback receiving a selected view, its index and an untyped data object.
 */
package com.brinevan.ccschool.ui.view.menu;

import android.view.View;

public interface ItemSelectListener {
    public void onItemSelected(View view, int itemIndex, Object itemdata);
}
