/*
 * Defers a holder visibility change until an animation ends, then drops the holder so repeated end
 * callbacks do nothing.
 */
package com.ralnedor.gpsforthesoul.entry.slideshow;

import android.view.animation.Animation;

/**
 * Sets the visibility of the {@link SlideshowViewHolder} when this animation is finished.
 */
public class VisibilityAnimationListener implements Animation.AnimationListener {

    private SlideshowViewHolder holder;
    private final boolean isVisible;

    public VisibilityAnimationListener(SlideshowViewHolder holder, boolean isVisible) {
        this.holder = holder;
        this.isVisible = isVisible;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A null holder means the change was already applied.
        if (holder != null) {
            holder.setVisibility(isVisible);
            holder = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
