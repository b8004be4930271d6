/*
 * Returns 1 plus a sine of the given period damped by 2^(-10t); at t = 0 that sine is sin(-π) = 0.
 */
package com.brinevan.ccschool.ui.parent.message.capture;

import android.view.animation.Interpolator;

public class ElasticOutInterpolator implements Interpolator {
	private float period;

	public ElasticOutInterpolator(float period) {
		this.period = period;
	}

	@Override
	public float getInterpolation(float t) {
		return (float) (Math.pow(2, -10 * t) * Math.sin((t - period / 2) * (2 * Math.PI) / period) + 1);
	}
}
