/*
 * Callback receiving a view together with two integer values, a state and a value.
 */
package com.brinevan.ccschool.ui.view.menu;

import android.view.View;

public interface ViewEventListener {
	public void onViewEvent(View v, int state, int value);
}
