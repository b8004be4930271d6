/*
 * Callback with no arguments, signalling that an item action happened.
 */
package com.brinevan.ccschool.ui.view.menu;

public interface ItemActionListener {

    public void onAction();
}
