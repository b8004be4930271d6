/*
 * A view animation that spins its target about the vertical axis through its center: two full
 * turns over two seconds, slowing as it goes.
 */
package com.brinevan.ccschool.ui.parent.menu.growth.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * A new medal turning about its vertical axis while it grows in: two full turns over 2 s, slowing
 * down to face the viewer at the end.
 */
public class GrowthMedalAnimation extends Animation {

    /**
     * Reused on every frame; save and restore keep each frame's rotation from adding to the
     * previous one.
     */
    private final Camera camera = new Camera();
    private float centerX;
    private float centerY;

    public GrowthMedalAnimation() {
        setDuration(2000);
        setInterpolator(new DecelerateInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Taken from the animated view's own size, which is known only once the animation is
        // initialized.
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(720f * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // The camera rotates about the origin, the view's top-left corner, so shifting by the
        // center before and after moves the axis to the middle. Halfway through the interpolated
        // time, the view has turned 360°.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
