/*
 * Callbacks fired when a slide's fade-out starts and when its animation set ends.
 */
package com.ralnedor.gpsforthesoul.guide.player;

public interface KenBurnsAnimationListener
{

    public void onFadeOut();

    public void onAnimationEnd();

}
