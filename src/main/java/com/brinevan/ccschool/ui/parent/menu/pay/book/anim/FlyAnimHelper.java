/*
 * Animates a copy of a tapped image flying along a parabola from its source view to a target view
 * inside a given RelativeLayout. startFly places a 50x50 ImageView over the source, then drives
 * its translation with a ValueAnimator whose evaluator computes x linearly and y quadratically.
 * When the animation ends, the copy is removed and the listener is notified. The listener sits in
 * a static field shared by all calls, so each animation's end notifies the listener from the most
 * recent startFly call.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.book.anim;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 描述:加入购物车的动画效果
 */
public class FlyAnimHelper {
    /**
     * 回调 属性接口
     */
    private static FlyEndListener callback;

    /**
     * 开始动画
     *
     * @param srcImg   背景需要执行滑动的View
     * @param endView  终点位置
     * @param context  上下文
     * @param parentLay 父布局，用于添加滑动View
     * @param state  动画时长，单位秒
     * @param flyEnd   回调
     */
    public static void startFly(final ImageView srcImg, View endView, Context context, final RelativeLayout parentLay, final float state, FlyEndListener flyEnd) {
        callback = flyEnd;
        final ImageView flyImg = new ImageView(context);
        RelativeLayout.LayoutParams flyParams = new RelativeLayout.LayoutParams(50, 50);
        flyImg.setImageDrawable(srcImg.getDrawable());
        int[] parentLoc = new int[2];
        parentLay.getLocationInWindow(parentLoc);
        int startLoc[] = new int[2];
        srcImg.getLocationInWindow(startLoc);
        int endLoc[] = new int[2];
        endView.getLocationInWindow(endLoc);
        // Subtracting the parent's window position and padding puts the fly image exactly over the
        // source inside the parent's content area.
        flyParams.leftMargin = startLoc[0] - parentLoc[0] - parentLay.getPaddingLeft();
        flyParams.topMargin = startLoc[1] - parentLoc[1] - parentLay.getPaddingTop();
        parentLay.addView(flyImg, flyParams);
        // dx is horizontal speed per second: the gap between centers divided by the duration in
        // seconds.
        final float dx = (endLoc[0] - startLoc[0] + endView.getWidth() / 2 - srcImg.getWidth() / 2) / state;
        float dy = endLoc[1] - startLoc[1];
        // topA and ao set the vertical curve. With t = fraction*state, y = ao*t²/2 - |dx|*t, which
        // starts moving upward and equals dy when t = state. For example, with state 1, a start of
        // (100,500), an end of (300,100), an end width of 40 and a source width of 20: dx = 210,
        // dy = -400, topA = -190 and ao = -380. At the end, x = 210 and y = -190 - 210 = -400.
        final float topA = dx > 0 ? dy + dx * state : dy - dx * state;
        final float ao = topA / state / state * 2;
        final ValueAnimator valueAnimator = new ValueAnimator();
        // The duration is state seconds converted to milliseconds.
        valueAnimator.setDuration((long) ((1000 * state)));
        // The evaluator ignores the start and end values; this single value only gives the
        // animator something to animate.
        valueAnimator.setObjectValues(new PointF(0, 0));
        valueAnimator.setEvaluator(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                PointF pointF = new PointF();
                pointF.x = dx * fraction * state;
                if (dx > 0) {
                    pointF.y = ao * (fraction * state) * (fraction * state) / 2 - (dx * fraction * state);
                } else {
                    pointF.y = (ao * (fraction * state) * (fraction * state)) / 2 + (dx * fraction * state);
                }
                return pointF;
            }
        });
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                // Translations are offsets from the margins set earlier, so (0,0) is the source
                // position.
                flyImg.setTranslationX(pointF.x);
                flyImg.setTranslationY(pointF.y);
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the copy before the callback leaves the layout without the temporary
                // view.
                parentLay.removeView(flyImg);
                callback.onFlyEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 动画结束回调接口
     */
    public interface FlyEndListener {
        void onFlyEnd();
    }
}
