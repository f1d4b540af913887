/*
 * Holds a CircularBreathAnimation that paints itself as this view's background. Each measure pass
 * hands the measured width and height to the animation, which sizes and centres its circle from
 * them. startAnimation resets before starting, so each run begins again from the start of the
 * cycle; stopAnimation cancels it.
 */
package com.ralnedor.gpsforthesoul.guide.breath_indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.ralnedor.gpsforthesoul.HPLog;

public class CircularBreathIndicator extends View {

	private CircularBreathAnimation animation;
	private int measuredHeight;
	private int measuredWidth;
	private final HPLog log = new HPLog(CircularBreathIndicator.class);
	
	public CircularBreathIndicator(Context context) {
		super(context);
		init(context);
	}
	
	public CircularBreathIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CircularBreathIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		invalidate();
		animation = new CircularBreathAnimation(this);
		setAnimation(animation);
	}
	
	/**
	 * Draws nothing itself; everything visible comes from the background drawable that the
	 * animation installs.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredHeight = getMeasuredHeight();
		measuredWidth = getMeasuredWidth();
		animation.setViewWidth(measuredWidth);
		animation.setViewHeight(measuredHeight);
		
		log.i("onMeasure with widthMeasureSpec and heightMeasureSpec: " 
				+ widthMeasureSpec + ", " 
				+ heightMeasureSpec + " and measured dimensions: " 
				+ measuredWidth + ", " 
				+ measuredHeight);
	}
	
	public void startAnimation() {
		animation.reset();
		animation.start();
	}
	
	public void stopAnimation() {
		animation.cancel();
	}
}
