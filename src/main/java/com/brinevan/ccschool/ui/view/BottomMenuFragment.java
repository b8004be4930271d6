package com.brinevan.ccschool.ui.view;

/**
 * The bottom menu under the package name the screens of the older menu items import.
 */
public class BottomMenuFragment extends com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment {
}
