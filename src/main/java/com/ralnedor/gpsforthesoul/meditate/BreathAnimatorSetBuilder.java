/*
 * Builds one AnimatorSet that makes a view breathe. Its scale grows from 1x to 2x over the breath
 * in, then shrinks back over the breath out, while a separate chain of four alpha animators fades
 * it in and out. The breath-in listener gets the events of the second alpha step, and the
 * breath-out listener gets the events of the whole set. The set ends when the longer of the two
 * timelines ends: breathIn + breathOut for scale, 2 × breathIn for alpha.
 */
package com.ralnedor.gpsforthesoul.meditate;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class BreathAnimatorSetBuilder {

	private static final String SCALE_X = "scaleX";
	private static final String SCALE_Y = "scaleY";
	private static final String ALPHA = "alpha";
	private static final float INVISIBLE = 0;
	private static final float VISIBLE = 1;
	private static final float SMALL = 1;
	private static final float BIG = 2;
	/**
	 * Milliseconds for the opening fade-in and the closing fade-out of the alpha chain.
	 */
	private static final int QUICK_FADE_DURATION = 1000;

	public static AnimatorSet build(final View v,
	        final long breathIn, final long breathOut,
	        final Animator.AnimatorListener breathInListener,
	        final Animator.AnimatorListener breatheOutListener) {
		final AnimatorSet animatorSet = new AnimatorSet();

		// breathe in (scale)
		final ObjectAnimator breatheInScaleX = ObjectAnimator.ofFloat(v, SCALE_X, SMALL, BIG);
		breatheInScaleX.setDuration(breathIn);

		final ObjectAnimator breatheInScaleY = ObjectAnimator.ofFloat(v, SCALE_Y, SMALL, BIG);
		breatheInScaleY.setDuration(breathIn);

		// breathe out (scale)
		final ObjectAnimator breatheOutScaleX = ObjectAnimator.ofFloat(v, SCALE_X, BIG, SMALL);
		breatheOutScaleX.setDuration(breathOut);
		// The breath-out animators wait for the breath in to end.
		breatheOutScaleX.setStartDelay(breathIn);

		final ObjectAnimator breatheOutScaleY = ObjectAnimator.ofFloat(v, SCALE_Y, BIG, SMALL);
		breatheOutScaleY.setDuration(breathOut);
		breatheOutScaleY.setStartDelay(breathIn);

		// visibility
		final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v, ALPHA, INVISIBLE, VISIBLE);
		fadeIn.setDuration(QUICK_FADE_DURATION);

		final ObjectAnimator hold1 = ObjectAnimator.ofFloat(v, ALPHA, VISIBLE, INVISIBLE);
		// fadeIn plus hold1 spans exactly breathIn. breathIn must be at least QUICK_FADE_DURATION,
		// since setDuration rejects a negative duration.
		hold1.setDuration(breathIn - QUICK_FADE_DURATION);

		final ObjectAnimator hold2 = ObjectAnimator.ofFloat(v, ALPHA, INVISIBLE, VISIBLE);
		// With breathIn 4000, the alpha chain runs 0–1000 in, 1000–4000 out, 4000–7000 in and
		// 7000–8000 out, ending at 8000 ms.
		hold2.setDuration(breathIn - QUICK_FADE_DURATION);

		final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(v, ALPHA, VISIBLE, INVISIBLE);
		fadeOut.setDuration(QUICK_FADE_DURATION);

		// create animations
		animatorSet.playTogether(breatheInScaleX, breatheInScaleY);
		// The two playTogether groups are not linked to each other, so all four scale animators
		// start with the set. Only the start delay puts the breath out after the breath in.
		animatorSet.playTogether(breatheOutScaleX, breatheOutScaleY);
		// The alpha chain runs alongside the scale animators rather than after them.
		animatorSet.playSequentially(fadeIn, hold1, hold2, fadeOut);

		// hook up listeners
		hold1.addListener(breathInListener);
		// Because the listener is on the set rather than a child, its end callback fires only
		// after every animator, scale and alpha, has finished.
		animatorSet.addListener(breatheOutListener);

		return animatorSet;
	}
}
