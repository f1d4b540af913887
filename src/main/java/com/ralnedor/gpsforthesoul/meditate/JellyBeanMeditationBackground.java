/*
 * Shows a two-colour gradient drawable as the view's background and moves it to the next
 * background colour on a timer. The darker end of each pair is the same colour with every RGB
 * channel halved. `run` is meant for a worker thread: it sleeps 300 ms, posts an empty message and
 * loops until `onPause` sets the flag. The handler then calls `changeBackground` on its own
 * thread. The colour index and the colour pair are static, so every instance shares them.
 */
package com.ralnedor.gpsforthesoul.meditate;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public class JellyBeanMeditationBackground extends FrameLayout implements MeditationBackground
{
   
    private static final int THREAD_SLEEP = 300;
    private static int currentColor;
    private GradientDrawable gradient;
    /**
     * The pair starts as the two shades of colour 0; `changeBackground` overwrites it in place and
     * passes it to the drawable on each change.
     */
    private static final int[] GRADIENT_COLORS = new int[] {
        darker(BackgroundColors.colors[0]),
        BackgroundColors.colors[0],
    };
    
    // Halves each RGB channel.
    private static int darker(int color) {
        // Clearing each channel's low bit before shifting stops it spilling into the channel
        // below. Alpha is kept, for example 0xFFFF8040 becomes 0xFF7F4020.
        return (color & 0xff000000) | ((color & 0xfefefe) >> 1);
    }
    
    public JellyBeanMeditationBackground(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public JellyBeanMeditationBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JellyBeanMeditationBackground(Context context) {
        super(context);
        init();
    }
    
    private final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            changeBackground();
        }
    };
    
    private final AtomicBoolean isPaused = new AtomicBoolean();

    @Override
    public void onPause()
    {
        this.isPaused.set(true);
    }

    @Override
    public void onResume()
    {
        this.isPaused.set(false);
    }

    @Override
    public void run()
    {
        while (!isPaused.get())
        {
            try
            {
                Thread.sleep(THREAD_SLEEP);
            }
            catch (InterruptedException e)
            {
            }
            handler.sendEmptyMessage(0);
        }
    }

    private void init()
    {
        // No colours are given to the drawable here; it first gets them from `changeBackground`,
        // about 300 ms after `run` starts.
        gradient = new GradientDrawable();
        setBackground(gradient);
    }
    
    void changeBackground() {
        // The index wraps like a counter modulo the array length: with four colours, index 3 goes
        // to 0.
        currentColor = currentColor + 1 < BackgroundColors.colors.length ? currentColor + 1 : 0;
        GRADIENT_COLORS[0] = darker(BackgroundColors.colors[currentColor]);
        GRADIENT_COLORS[1] = BackgroundColors.colors[currentColor];
        gradient.setColors(GRADIENT_COLORS);
        // Setting the same drawable again and invalidating make the view redraw with the new
        // colours.
        setBackground(gradient);
        invalidate();
    }
}
