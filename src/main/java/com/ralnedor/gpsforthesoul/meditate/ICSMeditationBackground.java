/*
 * Paints a vertical gradient behind its child views, running from black at the top to one of the
 * background colours at the bottom, and moves to the next colour on a timer. The activity runs
 * `run` on a worker thread. Every 300 ms the loop posts an empty message to the handler, which
 * advances the colour index on the thread that created the view and invalidates it. `dispatchDraw`
 * paints the gradient from a shader cached per colour. `onLayout` records the size and empties
 * that cache. `onPause` ends the loop, and `onResume` lets a new one run.
 */
package com.ralnedor.gpsforthesoul.meditate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class ICSMeditationBackground extends FrameLayout implements MeditationBackground
{
    private Paint paint;
    private int height;
    private int halfWidth;
    private RectF rect;
    private static final int THREAD_SLEEP = 300;
    /**
     * The field is static, so every instance of this class shares the colour index, and the index
     * outlives any one view; the handler keeps it within the bounds of the colours array.
     */
    private static int currentColor;
    
    public ICSMeditationBackground(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public ICSMeditationBackground(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ICSMeditationBackground(Context context)
    {
        super(context);
        init();
    }

    private final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The index wraps to 0 after the last colour: with three colours it runs 0, 1, 2, 0.
            // This runs on the handler's thread, so `invalidate` is called there and not from the
            // loop thread.
            currentColor = currentColor + 1 < BackgroundColors.colors.length ? currentColor + 1 : 0;
            invalidate();
        }
    };

    // One cached gradient per background colour; cleared whenever the layout changes.
    private final Shader[] shaders = new Shader[BackgroundColors.colors.length];
    
    public void init()
    {
        paint = new Paint();
    }
    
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
        // The flag is checked once per cycle, so after `onPause` one more sleep and message can
        // still happen before the loop ends. An interrupt is swallowed and the loop carries on.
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
    
    private void drawGradient(Canvas canvas) {
        // Each colour's shader is built lazily, the first time that colour is drawn after a
        // layout. The gradient varies only from top to bottom, over the current height.
        Shader s = shaders[currentColor];
        if (s == null) {
            s = new LinearGradient(halfWidth, 0, halfWidth, height,
                    Color.BLACK, BackgroundColors.colors[currentColor],
                    Shader.TileMode.CLAMP);
            shaders[currentColor] = s;
        }
        paint.setShader(s);
        canvas.drawRect(rect, paint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // The gradient is drawn before the children so that they appear on top of it; this relies
        // on `onLayout` having already set `rect`.
        drawGradient(canvas);
        super.dispatchDraw(canvas);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Cached shaders were built for the old height, so they are dropped here and rebuilt at
        // the new size on the next draw.
        Arrays.fill(shaders, null);
        int width = right - left;
        height = bottom - top;
        rect = new RectF(0.0f, 0.0f, width, height);
        halfWidth = width / 2;
        Log.d(ICSMeditationBackground.class.getName(), "onLayout");
    }
}
