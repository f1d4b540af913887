/*
 * Builds one slide's timeline on a pausable set with a shared interpolator. It fades in over
 * 0–1000 ms, runs the drift-and-zoom animation from 1000 to 11000 ms and fades out from 11000 to
 * 12000 ms. A no-op translation over the same span as the drift exists only to report its end,
 * which calls the listener's onFadeOut as the fade-out begins. The set's own end calls the
 * listener's onAnimationEnd.
 */
package com.ralnedor.gpsforthesoul.guide.player;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ralnedor.gpsforthesoul.HPLog;

public class KenBurnsAnimationSet extends PausableAnimationSet
{

    /**
     * Public length constant of 11000 ms; the fade-out in the timeline below extends past it to
     * 12000 ms.
     */
    public static final int TOTAL_TIME = 11000;
    private static final int FADE_MILLISECONDS = 1000;
    private static final int SCALE_TRANSLATE_MILLISECONDS = 10000;

    private final HPLog log = new HPLog(KenBurnsAnimationSet.class);

    public KenBurnsAnimationSet(final KenBurnsAnimationListener listener, int viewWidth, int viewHeight)
    {
        super(true);

        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(FADE_MILLISECONDS);
        this.addAnimation(fadeInAnimation);

        KenBurnsAnimation scaleAndTranslateAnimation = new KenBurnsAnimation(viewWidth, viewHeight);
        scaleAndTranslateAnimation.setStartOffset(FADE_MILLISECONDS);
        scaleAndTranslateAnimation.setDuration(SCALE_TRANSLATE_MILLISECONDS);
        this.addAnimation(scaleAndTranslateAnimation);

        // Moves nothing (all deltas 0); its listener is the only way this set signals the end of
        // the drift phase.
        TranslateAnimation tempAnimation = new TranslateAnimation(0, 0, 0, 0);
        tempAnimation.setStartOffset(FADE_MILLISECONDS);
        tempAnimation.setDuration(SCALE_TRANSLATE_MILLISECONDS);
        tempAnimation.setAnimationListener(new AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation pAnimation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation pAnimation)
            {
            }

            @Override
            public void onAnimationEnd(Animation pAnimation)
            {
                listener.onFadeOut();
            }
        });
        this.addAnimation(tempAnimation);

        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(FADE_MILLISECONDS);
        fadeOutAnimation.setStartOffset(SCALE_TRANSLATE_MILLISECONDS + FADE_MILLISECONDS);
        this.addAnimation(fadeOutAnimation);

        // Fill before and after keep the view at the first frame's transformation before the start
        // and at the final one after the end.
        this.setFillBefore(true);
        this.setFillAfter(true);

        this.setAnimationListener(new AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation pAnimation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation pAnimation)
            {
            }

            @Override
            public void onAnimationEnd(Animation pAnimation)
            {
                listener.onAnimationEnd();
            }
        });
    }
}
