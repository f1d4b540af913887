package com.ralnedor.gpsforthesoul.guide.player;

import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Text is hidden and low in position to start. fade in by slowed sliding and fading in while hold it still
 * on the y axis.
 */
public class TextTranslateAlphaAnimation extends PausableAnimationSet
{
    public TextTranslateAlphaAnimation()
    {
        super(true);

        // Hidden for the first 2 s, then fades in over 1 s.
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setStartOffset(2000);
        fadeInAnimation.setDuration(1000);
        this.addAnimation(fadeInAnimation);

        // Slides up 200 px from 2 s to 4 s, still moving after the fade-in completes.
        TranslateAnimation textSlideUpAnimation = new TranslateAnimation(0, 0, 200, 0);
        textSlideUpAnimation.setStartOffset(2000);
        textSlideUpAnimation.setDuration(2000);
        this.addAnimation(textSlideUpAnimation);

        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(1000);
        fadeOutAnimation.setStartOffset(8000);
        // Fades out from 8 s to 9 s; fill-after keeps the text hidden once the set ends.
        this.addAnimation(fadeOutAnimation);

        this.setFillBefore(true);
        this.setFillAfter(true);
    }
}
