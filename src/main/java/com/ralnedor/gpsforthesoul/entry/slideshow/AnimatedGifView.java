package com.ralnedor.gpsforthesoul.entry.slideshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * A view for displaying animated GIFs, scaled and centered within the view bounds.
 */
public class AnimatedGifView extends View {

    private long movieStart;
    private Movie movie;
    private Matrix matrix = new Matrix();
    private boolean pause;

    public AnimatedGifView(Context context) {
        super(context);
    }

    public AnimatedGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedGifView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    /**
     * Set a resource by id to be displayed
     */
    public void setResource(int resourceId) {
        InputStream is = getContext().getResources().openRawResource(resourceId);
        setStream(is);
        IOUtils.closeQuietly(is);
    }

    /**
     * Set an inputstream which contains the GIF to be displayed
     */
    public void setStream(InputStream is) {
        setMovie(Movie.decodeStream(is));
    }

    /**
     * Set the bytes which contains the GIF to be displayed
     */
    public void setStream(byte[] bytes) {
        setStream(new ByteArrayInputStream(bytes));
    }

    /**
     * Set a movie for displaying
     */
    public void setMovie(Movie movie) {
        // Clears any earlier pause, so a newly set movie always starts animating.
        this.movie = movie;
        pause = false;
        scaleAndCenterMovie();
        invalidate();
    }

    @SuppressLint("NewApi")
    private void scaleAndCenterMovie() {

        if (movie != null) {

            float w = getWidth();
            float h = getHeight();
            float gifW = movie.width();
            float gifH = movie.height();

            // Before layout the view size is 0, so the matrix is left unchanged here and
            // onSizeChanged sets it later.
            if (w == 0 || gifW == 0 || h == 0 || gifH == 0) {
                return;
            }

            // Calculate a scale-factor. Should be the same for w and h and we need to scale. And
            // we need to scale one dimension up to full view.
            matrix.reset();
            // The scale is never below 1, so a GIF larger than the view is drawn at its own size
            // rather than shrunk. For a 100x50 GIF in a 400x300 view, scaleW is 4 and scaleH is 6,
            // so realScale is 4.
            float scaleW = Math.max(w / gifW, 1);
            float scaleH = Math.max(h / gifH, 1);
            // Taking the smaller factor keeps the aspect ratio and makes one dimension fill the
            // view.
            float realScale = Math.min(scaleW, scaleH);

            matrix.setScale(realScale, realScale);
            // Centers the scaled GIF; in the example the offset is (0, 50), since 400 - 4*100 = 0
            // and (300 - 4*50) / 2 = 50.
            matrix.postTranslate((w - (realScale * gifW)) / 2.0f,
                    (h - (realScale * gifH)) / 2.0f);
        }
    }


    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas) {

        // A zero duration would make the modulo in setMovieDeltaTime divide by zero, so such
        // movies are never drawn.
        if (movie != null && movie.duration() != 0) {

            setMovieDeltaTime();
            canvas.concat(matrix);
            movie.draw(canvas, 0, 0);
            // Each frame schedules the next draw; pausing only stops this loop, and the last frame
            // stays on screen.
            if (!pause) {
                invalidate();
            }
        }

    }

    private void setMovieDeltaTime() {

        long now = SystemClock.uptimeMillis();
        // Zero means no start time yet; the first drawn frame becomes time 0 of the animation.
        if (movieStart == 0) {
            movieStart = now;
        }
        // Elapsed time wraps at the duration so the GIF loops, e.g. 2500 ms into a 1000 ms GIF
        // shows time 500.
        int relTime = (int) ((now - movieStart) % movie.duration());
        movie.setTime(relTime);
    }

    public void resume() {

        pause = false;
        // Clearing the start restarts the animation from its first frame instead of jumping ahead
        // by the paused time.
        movieStart = 0;
        invalidate();
    }

    public void pause() {
        pause = true;
    }

    public boolean isPaused() {
        return pause;
    }

    public boolean isNotValid() {
        return (movie == null || movie.duration() == 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scaleAndCenterMovie();
    }

}
