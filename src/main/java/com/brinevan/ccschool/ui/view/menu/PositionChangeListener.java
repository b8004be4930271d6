package com.brinevan.ccschool.ui.view.menu;

/**
 * The boolean alone carries direction, so only two directions can be expressed.
 */
public interface PositionChangeListener {
	/**
	 * @param direction
	 *            方向
	 * @param position
	 *            当前位置
	 * @param duration
	 *            执行动画时间
	 */
	public void onPositionChanged(boolean direction, int position,
								  int duration);
}
