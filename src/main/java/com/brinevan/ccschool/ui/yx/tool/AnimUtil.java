/*
 * Holds one ValueAnimator at a time plus an update and an end listener. setValueAnimator builds a
 * linear animator and startAnimator runs it. The listeners are read from the fields when each
 * callback fires, so they can be set before or after setValueAnimator.
 */
package com.brinevan.ccschool.ui.yx.tool;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Runs a float from a start to an end value over a duration and reports each step and the end.
 */
public class AnimUtil {

    private ValueAnimator valueAnimator;
    private UpdateListener updateListener;
    private EndListener endListener;

    public void setValueAnimator(float start, float end, long duration) {
        if (valueAnimator != null) {
            // Cancelling a running animator also fires its onAnimationEnd, so endUpdate is called
            // for the replaced one.
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            if (updateListener != null) {
                // The value moves linearly: from 0 to 100 over 1000 ms, it is about 50 after 500
                // ms.
                updateListener.progress((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.endUpdate(animation);
                }
            }
        });
    }

    public void addUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    public void addEndListner(EndListener listener) {
        this.endListener = listener;
    }

    public void startAnimator() {
        // Does nothing until setValueAnimator has been called. Starting again restarts from the
        // start value.
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }

    public interface UpdateListener {
        void progress(float progress);
    }

    public interface EndListener {
        void endUpdate(Animator animator);
    }
}
