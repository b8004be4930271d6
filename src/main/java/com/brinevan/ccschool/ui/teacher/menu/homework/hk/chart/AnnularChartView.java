/*
 * Draws a ring chart whose colored arcs are sized by each value's share of the values given to
 * setData. The arcs grow clockwise from twelve o'clock as an animated progress goes from 0 to 1.
 * setData converts the values into whole-degree sweeps and one stroke paint per slice, then
 * restarts the animator. The animator writes progress through setProgress, which invalidates the
 * view and so drives onDraw. Ring geometry comes from onMeasure, or from onDraw if no bounds exist
 * yet; with no data, or values summing to zero or less, a single white full ring is drawn instead.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.chart;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class AnnularChartView extends View {

	private static final int[] DEFAULT_COLORS = new int[] {0xff4bb35c, 0xff0f91ee, 0xfff2ab11, 0xffef44e5, 0xfff5f5f5};
	private Paint[] arcPaints;
	private int[] colors = DEFAULT_COLORS;
	private float[] values;
	private int[] sweepAngles;
	private int centerX;
	private int centerY;
	private int radius;
	private int strokeWidth;
	private RectF arcBounds;
	private float progress = 1;
	private ObjectAnimator animator;

	public AnnularChartView(Context context) {
		this(context, null);
	}

	public AnnularChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnnularChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		startAnimation();
	}

	/**
	 * 启动动画
	 */
	private void startAnimation() {
		progress = 0;
		// The "progress" property name makes the animator call setProgress on this view for each
		// frame.
		animator = ObjectAnimator.ofFloat(this, "progress", new float[] {0.0F, 1.0F});
		animator.setDuration(800L);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.start();
	}

	/**
	 * 扇形扫过的角度
	 */
	private void updateSweepAngles() {
		if (values == null) {
			sweepAngles = null;
		} else {
			float sum = 0;
			for (float val : values) {
				sum += val;
			}
			if (sum <= 0) {
				sweepAngles = null;
			} else {
				// Each slice but the last gets its rounded share, at least one degree, and the
				// last takes what is left so the sweeps add up to 360. For values {1, 1, 2} with
				// sum 4, that gives 90, 90, then 360 - 180 = 180.
				sweepAngles = new int[values.length];
				int angleSum = 0;
				for (int i = 0; i < values.length; i++) {
					if (i == values.length - 1) {
						sweepAngles[i] = 360 - angleSum;
					} else {
						float angle = values[i] / sum * 360;
						if (angle < 1) {
							// 最小1度
							sweepAngles[i] = 1;
						} else {
							sweepAngles[i] = Math.round(angle);
						}
						angleSum += sweepAngles[i];
					}

					Log.v("setData",sweepAngles[i]+"");
				}
			}
		}

		if (sweepAngles != null) {
			arcPaints = new Paint[sweepAngles.length];
			for (int i = 0; i < sweepAngles.length; i++) {
				Paint p = new Paint();
				// Colors repeat by index when there are more slices than colors, and a later
				// setColors only shows after the next setData.
				p.setColor(colors[i % colors.length]);
				p.setStyle(Paint.Style.STROKE);
				p.setStrokeWidth(30);
				p.setAntiAlias(true);
				arcPaints[i] = p;
			}
		}

		restartAnimation();
	}

	public void restartAnimation() {
		// A running animation is cancelled before starting again, so progress grows from 0 anew
		// for the new data.
		if (animator.isStarted()) {
			animator.cancel();
		}
		animator.start();
	}

	private void updateBounds(int contentWidth, int contentHeight) {
		if (contentWidth == 0 && contentHeight == 0) {
			return;
		}
		centerX = (int) (contentWidth / 2.0F);
		centerY = (int) (contentHeight / 2.0F);

		// Sizes scale with the width taken as 89 units: radius 55 and stroke 30. A 178 px wide
		// view gets radius 110 and stroke 60.
		float baseUnit = contentWidth / 89.0F;
		radius = (int) (55 * baseUnit);
		strokeWidth = (int) (30 * baseUnit);

		arcBounds = new RectF((centerX - radius), (centerY - radius), (centerX + radius), (centerY + radius));
	}

	public int[] getColors() {
		return colors;
	}

	public float getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (arcBounds == null) {
			updateBounds(getWidth(), getHeight());
		}

		int sliceCount = sweepAngles == null ? 0 : sweepAngles.length;
		if (sliceCount > 0) {
			int startAngle = 0;
			for (int i = 0; i < sliceCount; i++) {

				if (i > 0) {
					// Each start is the sum of the scaled sweeps before it, so slices stay
					// adjacent while growing; the compound assignment truncates to int.
					startAngle += progress * sweepAngles[i - 1];
				}
				arcPaints[i].setStrokeWidth(strokeWidth);
				if (sweepAngles[i] > 0) {
					// 270 is the top of the circle in Android's clockwise angles, and drawing one
					// degree less than the sweep leaves a thin gap between slices.
					canvas.drawArc(arcBounds, 270 + startAngle, progress * sweepAngles[i] - 1, false, arcPaints[i]);
				}

			}
		} else {
			Paint p = new Paint();
			p.setColor(Color.WHITE);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(strokeWidth);
			p.setAntiAlias(true);
			canvas.drawArc(arcBounds, 270, progress * 360 + 1, false, p);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updateBounds(getMeasuredWidth(), getMeasuredHeight());
	}

	public void setAnimator(ObjectAnimator animator) {
		this.animator = animator;
	}

	/**
	 * 设置扇形的颜色，会被循环使用
	 */
	public void setColors(int[] colors) {
		this.colors = colors;
	}

	/**
	 * 设置数据
	 */
	public void setData(float[] values) {
		this.values = values;
		updateSweepAngles();
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}
}
