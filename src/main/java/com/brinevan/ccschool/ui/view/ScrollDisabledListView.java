/*
 * ListView that passes taps through but drops move events, so it cannot be scrolled by dragging. A
 * press is passed on on release only when the finger lifts over the same row it went down on.
 */
package com.brinevan.ccschool.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisabledListView extends ListView {
	/**
	 * Row under the finger at ACTION_DOWN, or INVALID_POSITION when the touch missed every row.
	 */
	private int pressedPosition;

	public ScrollDisabledListView(Context context) {
		super(context);
	}

	public ScrollDisabledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollDisabledListView(Context context, AttributeSet attrs,
								  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = true;// 触摸标志位
		switch (ev.getActionMasked() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				pressedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
				ret = super.dispatchTouchEvent(ev);
				break;
			}
			case MotionEvent.ACTION_MOVE:
				// 不分发移动事件，因此拖动不了
				break;
			case MotionEvent.ACTION_UP:/* 松手会发生的操作 */
			case MotionEvent.ACTION_CANCEL: {
				int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				// If the release lands on a different row, the highlight is cleared and the event
				// is not passed on, so no item click fires and true is returned.
				if (position != pressedPosition) {// 如果担心不够严格，可以判断y坐标
					setPressed(false);
					invalidate();
					break;
				} else {
					ret = super.dispatchTouchEvent(ev);// 释放本来就应该让它去做
				}
				// 不 break，继续执行 default 再分发一次
			}
			default:
				ret = super.dispatchTouchEvent(ev);
				break;
		}

		return ret;
	}

}
