/*
 * Animates a view's transformation matrix with a slow drift and zoom that keeps the scaled view
 * covering the whole view area. The constructor picks a random start offset and velocity. Each
 * applyTransformation call then measures elapsed nanoseconds, advances position and scale through
 * determineNewPositionAndVelocity, and writes the scale and then the translation into the matrix.
 * isTransformationAllowed checks every candidate position; a rejected move draws new random
 * velocities up to a retry limit before falling back to a fixed corner. The current state lives in
 * positionAndVelocity, which these steps update in place.
 */
package com.ralnedor.gpsforthesoul.guide.player;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ralnedor.gpsforthesoul.HPLog;

import java.util.Random;

public class KenBurnsAnimation extends Animation
{
    private final HPLog log = new HPLog(KenBurnsAnimation.class);

    /**
     * Mutable pair holding the top-left offset (scale in z) and its change per time step; the step
     * methods edit or replace its parts in place.
     */
    public class PositionVelocity
    {
        private ScalePointF position;
        private ScalePointF velocity;

        public PositionVelocity(ScalePointF position, ScalePointF velocity)
        {
            this.position = position;
            this.velocity = velocity;
        }

        public ScalePointF getPosition()
        {
            return this.position;
        }

        public ScalePointF getVelocity()
        {
            return this.velocity;
        }

        public void setVelocity(ScalePointF velocity)
        {
            this.velocity = velocity;
        }

        public void setPosition(ScalePointF position)
        {
            this.position = position;
        }
    }

    private static final Random RAND = new Random();
    /**
     * Must exceed 1, because getRandomPosition calls nextInt on the extra size this scale adds and
     * nextInt needs a bound above zero.
     */
    private final float BASE_SCALE = 1.13f; // Starting point for scale
    /**
     * The zoom is capped at BASE_SCALE times this, 1.13 × 1.25 ≈ 1.41.
     */
    private final float MAX_SCALE_MODIFIER = 1.25f;

    /**
     * Each random x and y velocity has a magnitude in [0.3, 1.2) and a random sign.
     */
    private final float MIN_TRANSLATION_VELOCITY = 0.3f;
    private final float MAX_TRANSLATION_VELOCITY = 1.2f;
    /**
     * How many times in a row a rejected move may redraw its velocity before the fallback is used.
     */
    private static final int MAX_RECURSION_COUNT = 50;

    /**
     * Marks previousTime as not yet set, so the first frame only records a timestamp.
     */
    private static final float NOT_INITIALIZED = -1f;


    // scaled width and height of the animated view
    private float scaledWidth;
    private float scaledHeight;

    private final int VIEW_WIDTH;
    private final int VIEW_HEIGHT;

    // calculated new frame
    private final RectF transformationRect;

    private double previousTime = NOT_INITIALIZED;

    private PositionVelocity positionAndVelocity;

    public KenBurnsAnimation(int width, int height)
    {
        this.transformationRect = new RectF();
        this.VIEW_WIDTH = width;
        this.VIEW_HEIGHT = height;
        PositionVelocity pvPair = new PositionVelocity(
                getRandomPosition(BASE_SCALE),
                getRandomVelocity(0.0016f));
        // With dt 0 the position does not move, so this step only checks the random start point
        // against the bounds and goes through the retry or fallback path if it fails.
        pvPair = determineNewPositionAndVelocity(pvPair, 0f);
        this.positionAndVelocity = pvPair;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        super.applyTransformation(interpolatedTime, t);

        final Matrix matrix = t.getMatrix();

        // The first frame leaves the matrix untouched; movement starts from the second frame.
        if (this.previousTime == NOT_INITIALIZED)
        {
            this.previousTime = getCurrentTime();
        }
        else
        {
            double currentTime = getCurrentTime();
            // Elapsed nanoseconds are scaled by a fixed factor, so motion follows real time
            // between frames rather than interpolatedTime.
            float deltaTime = (float) ((currentTime - this.previousTime) * 0.00000001);

            PositionVelocity newPosAndVel = determineNewPositionAndVelocity(this.positionAndVelocity, deltaTime);
            ScalePointF newPosition = newPosAndVel.getPosition();

            float x = newPosition.x;
            float y = newPosition.y;

            float scale = newPosition.z;
            // Scaling first and then post-translating scales the view about its origin and then
            // shifts it; with scale 1.13 and x -50, view x 0 lands at -50.
            matrix.setScale(
                    scale,
                    scale);

            matrix.postTranslate(x, y);

            this.positionAndVelocity = newPosAndVel;
            this.previousTime = currentTime;
        }
    }

    private static double getCurrentTime()
    {
        return System.nanoTime();
    }

    private ScalePointF getRandomVelocity(float scaleVelocity)
    {
        float newXVelocity = (RAND.nextFloat() * (MAX_TRANSLATION_VELOCITY - MIN_TRANSLATION_VELOCITY) + MIN_TRANSLATION_VELOCITY) * getPositiveOrNegativeOne();
        float newYVelocity = (RAND.nextFloat() * (MAX_TRANSLATION_VELOCITY - MIN_TRANSLATION_VELOCITY) + MIN_TRANSLATION_VELOCITY) * getPositiveOrNegativeOne();
        ScalePointF newVelocity = new ScalePointF(newXVelocity, newYVelocity, scaleVelocity);
        return newVelocity;
    }

    private ScalePointF getRandomPosition(float scale)
    {
        // Pick a random top-left offset within the extra size gained by scaling, so the
        // scaled view still covers the whole view area.
        int maxX = (int) (VIEW_WIDTH * (scale - 1f));
        // Negated so the view starts shifted left and up; for a 1000-pixel width at scale 1.13 the
        // offset lies between 0 and about -130.
        float newXPosition = -RAND.nextInt(maxX);

        int maxY = (int) (VIEW_HEIGHT * (scale - 1f));
        float newYPosition = -RAND.nextInt(maxY);
        ScalePointF randomPosition = new ScalePointF(newXPosition, newYPosition, scale);
        return randomPosition;
    }

    /**
     * Used after the retries run out: it edits the existing position and velocity objects, pinning
     * the top-left to (-1, -1) and making both velocities positive, while the scale and scale
     * velocity stay unchanged.
     */
    private PositionVelocity convertToAllowedPositionVelocity(PositionVelocity positionAndVelocity)
    {
        log.i("convertToAllowedPVPair() called");
        ScalePointF position = positionAndVelocity.getPosition();
        ScalePointF velocity = positionAndVelocity.getVelocity();

        position.x = -1f;
        position.y = -1f;
        velocity.x = Math.abs(velocity.x);
        velocity.y = Math.abs(velocity.y);

        return positionAndVelocity;
    }

    private PositionVelocity determineNewPositionAndVelocity(PositionVelocity positionAndVelocity, float dt)
    {
        return determineNewPositionAndVelocity(positionAndVelocity, dt, 0);
    }

    /**
     * Tries one step from the old position. If the result is out of bounds, it redraws the x and y
     * velocity and recurses with recursionCount + 1. On the 51st rejection (count 50) it uses the
     * fallback instead.
     */
    private PositionVelocity determineNewPositionAndVelocity(PositionVelocity positionAndVelocity, float dt, int recursionCount)
    {
        ScalePointF oldPosition = positionAndVelocity.getPosition();
        ScalePointF oldVelocity = positionAndVelocity.getVelocity();

        ScalePointF newPosition = getNewPosition(oldPosition, oldVelocity, dt);

        boolean isTransformationAllowed = isTransformationAllowed(newPosition);
        if (!isTransformationAllowed)
        {
            if (recursionCount >= MAX_RECURSION_COUNT)
            {
                positionAndVelocity = convertToAllowedPositionVelocity(positionAndVelocity);
            }
            else
            {
                // Keeps the scale velocity z and redraws only x and y; the retry starts again from
                // the same old position and dt.
                ScalePointF newVelocity = getRandomVelocity(oldVelocity.z);
                positionAndVelocity.setVelocity(newVelocity);
                recursionCount++;
                positionAndVelocity = determineNewPositionAndVelocity(positionAndVelocity, dt, recursionCount);
            }
        }
        else
        {
            // Accepted: the same pair object is updated with the new position and keeps its
            // velocity.
            positionAndVelocity.setPosition(newPosition);
            positionAndVelocity.setVelocity(oldVelocity);
        }

        return positionAndVelocity;
    }

    private int getPositiveOrNegativeOne()
    {
        return RAND.nextBoolean() ? 1 : -1;
    }

    private ScalePointF getNewPosition(ScalePointF oldPosition, ScalePointF velocity, float dt)
    {
        float newX = oldPosition.x + velocity.x * dt;
        float newY = oldPosition.y + velocity.y * dt;
        // The zoom stops at the base scale times the maximum modifier.
        float newScale = Math.min(oldPosition.z + velocity.z * dt, BASE_SCALE * MAX_SCALE_MODIFIER);

        ScalePointF newPosition = new ScalePointF(newX, newY, newScale);
        return newPosition;
    }

    /**
     * Example: a 1000×500 view at (-50, -20, 1.13) gives a rect from (-50, -20) to (1080, 545),
     * which covers the view and is allowed; at x -140 the right edge is 990 < 1000, so it is
     * rejected.
     */
    private boolean isTransformationAllowed(ScalePointF position)
    {
        // scaledWidth, scaledHeight and transformationRect are scratch state that this check
        // overwrites on every call.
        this.scaledWidth = VIEW_WIDTH * position.z;
        this.scaledHeight = VIEW_HEIGHT * position.z;

        // Calculate a rect for the new frame of the view.
        this.transformationRect.set(
                position.x,
                position.y,
                position.x + this.scaledWidth,
                position.y + this.scaledHeight);

        // Try again if we're not in safe bounds.
        if (transformationRect.top > 0 || transformationRect.bottom < VIEW_HEIGHT || transformationRect.left > 0 || transformationRect.right < VIEW_WIDTH)
        {
            return false;
        }
        return true;
    }

}
