/*
 * A background whose animation loop runs as a `Runnable`, paused and resumed by its activity.
 */
package com.ralnedor.gpsforthesoul.meditate;

public interface MeditationBackground extends Runnable
{
    public void onPause();
    public void onResume();
}
