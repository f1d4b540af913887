/*
 * Keeps the screen on during a session with a wake lock, taken when the session starts and
 * released seven seconds after it ends or is cancelled; breath and duration callbacks do nothing.
 */
package com.ralnedor.gpsforthesoul.meditate;

import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;

import javax.inject.Inject;

public class ScreenManager implements OnBreathListener
{
    private final PowerManager.WakeLock wakeLock;
    private final Handler handler;
    
    @Inject
    public ScreenManager(PowerManager powerManager, Vibrator vibrator)
    {
        // A dim lock is used when the device has a vibrator and a bright lock otherwise; the
        // lock's tag is the class name.
        wakeLock = powerManager.newWakeLock(
                vibrator.hasVibrator() ? PowerManager.SCREEN_DIM_WAKE_LOCK
                        : PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                ScreenManager.class.getName());
        handler = new Handler();
    }

    @Override
    public void onBreathIn()
    {   
    }
    
    @Override
    public void onBreathOut()
    {   
    }

    @Override
    public void onEndMeditation()
    {   
        releaseLockDelayed();
    }

    @Override
    public void onCancelMeditation()
    {
        releaseLockDelayed();
    }

    @Override
    public void onStartMeditation()
    {
        holdLock();
    }

    private void holdLock()
    {
        // Wake locks are reference-counted by default, so each acquire is matched by only one
        // release.
        wakeLock.acquire();
    }
    
    private void releaseLock()
    {
        // The check stops a release of a lock that is no longer held from throwing.
        if (wakeLock.isHeld())
        {
            wakeLock.release();
        }
    }

    private void releaseLockDelayed()
    {
        // Releasing 7000 ms after the end keeps the screen on for a short while after the session.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                releaseLock();
            }
        }, 7000);
    }

    @Override
    public void onSetBreathDurationMillis(long millisIn, long millisOut)
    {   
    }

}
