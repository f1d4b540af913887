/*
 * Draws the translucent white top of a wide oval near the bottom of the view; its top edge sits at
 * heightPercentage of the height. The animator inflated from a resource is targeted at this view,
 * and setHeightPercentage redraws on each call. startAnimation reattaches and starts the animator;
 * clearAnimation cancels it, detaches it and resets the level.
 */
package com.ralnedor.gpsforthesoul.guide.breath_indicator;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralnedor.gpsforthesoul.R;

public class BreathIndicator extends View {

	private Animator animation;
	private RectF rect;
	private Paint paint;
	private float heightPercentage;
	
    /**
     * Starting level: the oval's top edge begins 90% of the way down the view.
     */
    private static final float START_PCT = 0.9f;
	
	public BreathIndicator(Context context) {
		super(context);
		init(context);
	}
	public BreathIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public BreathIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	@Override
	public void clearAnimation() {
		animation.cancel();
		animation.setTarget(null);
		heightPercentage = START_PCT;
	}
	public float getHeightPercentage() {
		return heightPercentage;
	}
	
	public void setDuration(long durationMillis) {
		animation.setDuration(durationMillis);
	}
	
	public void setHeightPercentage(float heightPercentage) {
		this.heightPercentage = heightPercentage;
		invalidate();
	}
	
	public void startAnimation() {
		animation.setTarget(this);
		animation.start();
	}
	
	private void init(Context context) {
		this.animation = AnimatorInflater.loadAnimator(context, R.animator.anim_breath);
		this.animation.setTarget(this);
		this.paint = new Paint();
		this.paint.setColor(Color.parseColor("#55FFFFFF"));
		this.rect = new RectF(0, 0, 0, 0);
		this.heightPercentage = START_PCT;
	}
	
	private boolean isPortrait() {
		Configuration config = this.getContext().getResources().getConfiguration();
		return config.orientation == Configuration.ORIENTATION_PORTRAIT;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean isPortrait = this.isPortrait();
		// In landscape the roles swap, so a 1920x1080 view is handled as 1080 wide and 1920 tall.
		float width = isPortrait ? getWidth() : getHeight();
		float height = isPortrait ? getHeight() : getWidth();
		// The oval reaches half a width past each side and runs from the level line down to twice
		// the height, and only its upper half is drawn. For width 1080, height 1920 and level 0.9
		// that gives left -540, top 1728, right 1620 and bottom 3840.
		this.rect.set(-width / 2f, height * heightPercentage, (width / 2f) + width, height * 2);
		canvas.drawArc(rect, 180, 180, true, this.paint);
	}
}
