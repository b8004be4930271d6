/*
 * Click handler for a bottom-menu entry that binds a BottomMenuFragment and a MenuItem. On click
 * it dismisses the fragment if it is showing, then passes the clicked view and the current
 * MenuItem to the subclass's onMenuItemClick. The setters can swap either field later; the values
 * at click time are the ones used.
 */
package com.brinevan.ccschool.ui.view.menu;

import android.util.Log;
import android.view.View;

import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;

public abstract class MenuItemClickListener implements View.OnClickListener {

	private final String TAG = "MenuItemOnClickListener";

	private BottomMenuFragment fragment;

	/**
	 * 菜单Item数据
	 */
	private MenuItem menuItem;

	/**
	 * 構造函數
	 * 
	 * @param fragment
	 *            彈出Dialog
	 * @param menuItem
	 *            菜單MenuItem數據
	 */
	public MenuItemClickListener(BottomMenuFragment fragment, MenuItem menuItem) {
		this.fragment = fragment;
		this.menuItem = menuItem;
	}

	public BottomMenuFragment getFragment() {
		return fragment;
	}

	public MenuItem getMenuItem() {
		return menuItem;
	}

	public void setFragment(BottomMenuFragment fragment) {
		this.fragment = fragment;
	}

	public void setMenuItem(MenuItem menuItem) {
		this.menuItem = menuItem;
	}

	@Override
	public void onClick(View v) {
		Log.i(TAG, "onClick: ");
		// A null or hidden fragment skips the dismiss. The dismiss is requested before the
		// subclass callback runs, so that callback always runs while the menu is already closing.
		if (null != fragment && fragment.isVisible()) {
			fragment.dismiss();
		}
		onMenuItemClick(v, menuItem);
	}

	/**
	 * Item點擊事件，Item對應數據在@menuItem
	 * 
	 * @param view
	 *            點擊View
	 * @param menuItem
	 *            點擊對應的MenuItem
	 */
	public abstract void onMenuItemClick(View view, MenuItem menuItem);
}
