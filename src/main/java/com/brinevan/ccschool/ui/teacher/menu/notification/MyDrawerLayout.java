/*
 * Keeps a drawer layout from taking gestures that start over a recycler view, and otherwise
 * intercepts only drags that are mostly horizontal. Each intercept call looks up the recycler view
 * by id and compares the touch's vertical position with the list's vertical extent; touches inside
 * it pass straight to the children. Outside it, the down point is stored, and later moves are
 * tested against the system touch slop before DrawerLayout's own logic runs. An
 * IllegalArgumentException from DrawerLayout's touch handling is caught and treated as not
 * handled.
 */
package com.brinevan.ccschool.ui.teacher.menu.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;

public class MyDrawerLayout extends DrawerLayout {

  private float downX, downY;
  private int touchSlop;
  private RecyclerView recyclerView;

  public MyDrawerLayout(@NonNull Context context) {
    super(context);
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }

  public MyDrawerLayout(@NonNull Context context,
      @Nullable AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }

  public MyDrawerLayout(@NonNull Context context,
      @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    //获取手指触发最小距离 -> 系统提供
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }

  /**
   * 触摸的点是否在 RecyclerView 的区域内
   */
  private boolean isTouchInRecyclerView(MotionEvent ev) {
    if (recyclerView == null) {
      return false;
    }
    int height = recyclerView.getHeight();
    int[] location = new int[2];
    float y = ev.getRawY();
    recyclerView.getLocationInWindow(location);
    // Only the vertical extent is compared, so a touch beside the list at the same height also
    // counts as inside.
    return y >= location[1] && y <= location[1] + height;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // The list is looked up on every call, so it can be added or replaced after construction.
    recyclerView = findViewById(R.id.t_recyclerview);

    if (isTouchInRecyclerView(ev)) {
      return false;
    } else {
      try {
        float curX, curY;

        switch (ev.getAction()) {

          case MotionEvent.ACTION_DOWN:       // 第一次按下时，触发，记录坐标

            downX = ev.getX();
            downY = ev.getY();
            break;

          case MotionEvent.ACTION_MOVE:       // 手指在屏幕上移动时，不断的触发，根据横坐标的值，判断是否拦截

            curX = ev.getX();
            curY = ev.getY();

            // 通过坐标差 计算移动的距离；
            int dX = (int) Math.abs(curX - downX);
            int dY = (int) Math.abs(curY - downY);

            // Comparing squared distances avoids a square root. For example, a slop of 8 with dX
            // 10 and dY 2 gives 104, which is more than 64.
            boolean moved = (dX * dX + dY * dY) > touchSlop * touchSlop;

            if (moved) {

              // The horizontal move must exceed four times the vertical one: dX 10 intercepts with
              // dY 2 but not with dY 3.
              if (dX > dY * 4) {
                return true;           // 水平方向 需要拦截；
              }
              return false;
            }
        }
      } catch (IllegalArgumentException e) {

      }

      try {
        // Down events and moves still within the slop reach DrawerLayout's own intercept logic.
        return super.onInterceptTouchEvent(ev);
      } catch (IllegalArgumentException e) {
        return false;
      }
    }

  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    try {
      return super.onTouchEvent(ev);
    } catch (IllegalArgumentException e) {

      return false;
    }
  }
}
