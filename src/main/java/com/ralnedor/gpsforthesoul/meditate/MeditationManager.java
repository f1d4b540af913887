/*
 * Runs a timed meditation session and broadcasts its events to registered listeners in the order
 * they were added. `start` reads the length and breath cycle from shared preferences, sends the
 * breath durations, announces the start, records the start time and sends the first in-breath.
 * Breath events arrive from outside through `breatheIn` and `breatheOut` and are ignored when no
 * session is running; an in-breath after the time limit ends the session instead. `stop` and
 * `endMeditation` both clear the flag before notifying, so a session reports at most one cancel or
 * end.
 */
package com.ralnedor.gpsforthesoul.meditate;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class MeditationManager
{
    private final SharedPreferences prefs;
    private long timeLimit;
    private long startTime;
    private boolean meditating;
    
    /**
     * Duplicates are kept, so a listener added twice is called twice per event.
     */
    private final List<OnBreathListener> listeners = new ArrayList<OnBreathListener>();
    
    @Inject
    public MeditationManager(SharedPreferences prefs)
    {
        this.prefs = prefs;
    }
    
    public void addOnBreathListener(OnBreathListener onBreathListener)
    {
        listeners.add(onBreathListener);
    }

    public void breatheIn()
    {
        if (meditating)
        {
            // Time is checked only on in-breaths, so a session lasts until the first in-breath
            // after the limit.
            if (isTimeExpired())
            {
                endMeditation();
            }
            else
            {
                for (OnBreathListener l : listeners)
                {
                    l.onBreathIn();
                }
            }
        }
    }

    public void breatheOut()
    {
        if (meditating)
        {
            for (OnBreathListener l : listeners)
            {
                l.onBreathOut();
            }
        }
    }

    public boolean isMeditating()
    {
        return meditating;
    }
    
    public void setTimeLimit(int minutes)
    {
        timeLimit = TimeUnit.MINUTES.toMillis(minutes);
    }
    
    public void setTimeLimitMillis(long millis)
    {
        timeLimit = millis;
    }
    
    public void start()
    {
        // The flag is set first so that the `breatheIn` at the end of `start` is not ignored, and
        // so that listeners already see a running session.
        meditating = true;
        // Durations are sent before `onStartMeditation`, so listeners can build their animations
        // before they are asked to start them.
        readTimingFromPreferences();
        for (OnBreathListener l : listeners)
        {
            l.onStartMeditation();
        }
        // The session is timed from after the listeners have started.
        startTime = System.currentTimeMillis();
        breatheIn();
    }

    public void startOrStop()
    {
        if (meditating)
        {
            stop();
        }
        else
        {
            start();
        }
    }

    public void stop()
    {
        if (meditating)
        {
            // The flag is cleared before notifying, so a repeated `stop` or an animation end that
            // checks `isMeditating` sees the session as over.
            meditating = false;
            for (OnBreathListener l : listeners)
            {
                l.onCancelMeditation();
            }
        }
    }

    private void endMeditation()
    {
        if (meditating)
        {
            meditating = false;
            for (OnBreathListener l : listeners)
            {
                l.onEndMeditation();
            }
        }
    }
    
    private boolean isTimeExpired()
    {
        long now = System.currentTimeMillis();
        // With the default of one minute the limit is 60000 ms: an in-breath 60001 ms after start
        // ends the session, while one at exactly 60000 ms does not.
        return now - startTime > timeLimit;
    }

    private void readTimingFromPreferences()
    {
        setTimeLimit(prefs.getInt("meditationLength", 1));
        
        // The cycle is stored in whole seconds (default 10). Multiplied by 1000 it is always even,
        // so ceil and floor give equal halves: 7 s gives 3500 and 3500 ms.
        long cycle = prefs.getInt("breathCycle", 10) * 1000;
        long millisIn = (long) Math.ceil(cycle / 2.0);
        long millisOut = (long) Math.floor(cycle / 2.0);
        
        setBreathDurationMillis(millisIn, millisOut);
    }
    
    private void setBreathDurationMillis(long millisIn, long millisOut)
    {
        for (OnBreathListener l : listeners)
        {
            l.onSetBreathDurationMillis(millisIn, millisOut);
        }
    }
}
