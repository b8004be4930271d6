/*
 * Holds a menu fragment and an item, both fixed at construction. onClick closes the menu first,
 * when it is showing, then runs the item hook.
 */
package com.brinevan.ccschool.ui.view;

import android.view.View;

/**
 * Click on a row of the older menu items: dismisses the menu, then hands the item to
 * onMenuItemClick, which by default passes it on to onClickMenuItem (screens override either).
 */
public abstract class MenuItemClickListener implements View.OnClickListener {

	private BottomMenuFragment fragment;

	private MenuItem menuItem;

	public MenuItemClickListener(BottomMenuFragment fragment, MenuItem menuItem) {
		this.fragment = fragment;
		this.menuItem = menuItem;
	}

	@Override
	public void onClick(View v) {
		// A null or hidden fragment is left alone, but the item is still handled.
		if (null != fragment && fragment.isVisible()) {
			fragment.dismiss();
		}
		onMenuItemClick(v, menuItem);
	}

	public void onMenuItemClick(View view, MenuItem menuItem) {
		onClickMenuItem(view, menuItem);
	}

	public void onClickMenuItem(View view, MenuItem menuItem) {
	}
}
