/*
 * A NestedScrollView that never intercepts move events, so a drag stays with the touched child.
 * Down, up and other actions go through NestedScrollView's normal interception.
 */
package com.brinevan.ccschool.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * 不拦截滑动事件，交给子 View 处理
 */
public class JudgeNestedScrollView extends NestedScrollView {

    public JudgeNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public JudgeNestedScrollView(@NonNull Context context,  @Nullable AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // Returning false keeps the scroll view from taking over a drag that a child has
                // started.
                return false;
            case MotionEvent.ACTION_UP:
                return super.onInterceptTouchEvent(ev);
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }
}
