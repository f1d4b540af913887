/*
 * Animation set that can freeze mid-run. While it is paused, every frame moves the start time
 * forward so that the elapsed time stays where the first paused frame measured it. Example: start
 * 1000, first paused frame at 4000 gives 3000 elapsed; a frame at 6000 resets the start to 3000.
 * After resume the shifted start remains, so playback continues from 3000.
 */
package com.ralnedor.gpsforthesoul.guide.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public class PausableAnimationSet extends AnimationSet
{

    public PausableAnimationSet(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PausableAnimationSet(boolean shareInterpolator)
    {
        super(shareInterpolator);
    }

    private long mElapsedAtPause = 0;
    private boolean mPaused = false;

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation)
    {
        if (mPaused && mElapsedAtPause == 0)
        {
            mElapsedAtPause = currentTime - getStartTime();
        }
        if (mPaused)
        {
            setStartTime(currentTime - mElapsedAtPause);
        }
        return super.getTransformation(currentTime, outTransformation);
    }

    public void pause()
    {
        // Clearing the stored elapsed time makes the next paused frame capture a fresh value.
        mElapsedAtPause = 0;
        mPaused = true;
    }

    public void resume()
    {
        mPaused = false;
    }
}
