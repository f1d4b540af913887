/*
 * Animates a ring-outlined circle that is installed as the view's background drawable. The circle
 * grows from 0.85 to 2 times the view's smaller side over each 3.5-second pass, then shrinks back,
 * and repeats without end. Each frame sizes and centres the circle from the width and height the
 * host view supplies. Until both are set, the smaller side is 0 and so is the circle.
 */
package com.ralnedor.gpsforthesoul.guide.breath_indicator;

import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ralnedor.gpsforthesoul.HPLog;

public class CircularBreathAnimation extends Animation {

	public static final int DURATION = 3500;
	private int viewWidth;
	private int viewHeight;
	private final View view;
	final OvalShape ovalShape = new OvalShape();
	final RingShapeDrawable shapeDrawable;
	private final HPLog log = new HPLog(CircularBreathAnimation.class);
	private final float maxScale = 2;
	private final float minScale = .85f;
	private final float scaleDifference = (maxScale - minScale);
	private int minimumViewDimension;
	int applyTransCallCount = 0;

	public CircularBreathAnimation(View view) {
		this.view = view;
		this.setRepeatCount(Animation.INFINITE);
		this.setRepeatMode(REVERSE);
		this.setDuration(DURATION);
		ovalShape.resize(100, 100);
		shapeDrawable = new RingShapeDrawable(ovalShape);
		// 0xFFFFFF has zero alpha, so the fill is invisible and only the ring, at alpha 0x33,
		// shows.
		shapeDrawable.getPaint().setColor(0xFFFFFF);
		shapeDrawable.setRingColor(0x33FFFFFF);
		view.setBackgroundDrawable(shapeDrawable);
		view.invalidateDrawable(shapeDrawable);
	}

	public void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;
		calculateMinimumViewDimension();
	}

	public void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
		calculateMinimumViewDimension();
	}

	private void calculateMinimumViewDimension() {
		minimumViewDimension = Math.min(viewHeight, viewWidth);
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {

		super.applyTransformation(interpolatedTime, t);

		// invalidate the drawable during the first few frames
		if (applyTransCallCount <= 2) {
			view.invalidateDrawable(shapeDrawable);
		}

		// With interpolated time 0.5 and a smaller side of 400, ratio = 0.85 + 1.15*0.5 = 1.425.
		// The circle is 570 pixels across, and the ring is (int)(1.4*1.425*35) = 69 pixels thick.
		float ratio = minScale + (scaleDifference * interpolatedTime);
		int scaledViewDimension = (int) (minimumViewDimension * ratio);

		int ringThickness = (int) (1.4 * ratio * shapeDrawable.getDefaultRingThickness());

		log.i("interpolated time: " + interpolatedTime + " widthAndHeight: " + scaledViewDimension + " applyTransCalls: " + applyTransCallCount);

		ovalShape.resize(scaledViewDimension, scaledViewDimension);
		shapeDrawable.setRingThickness(ringThickness);

		// Centres the circle; in a 400x600 view a 570-pixel circle gets translationX -85 and
		// translationY 15, so it spills past the left and right edges.
		int translationX = (viewWidth - scaledViewDimension) / 2;
		int translationY = (viewHeight - scaledViewDimension) / 2;

		log.i("translation x and y: " + translationX + ", " + translationY);

		shapeDrawable.setBounds(translationX, translationY, translationX + scaledViewDimension, translationY + scaledViewDimension);

		view.invalidate();
		applyTransCallCount++;
	}
}
