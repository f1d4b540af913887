/*
 * A PointF plus z; the slide animation uses z for scale or scale velocity.
 */
package com.ralnedor.gpsforthesoul.guide.player;

import android.graphics.PointF;

public class ScalePointF extends PointF
{

    public float z;
    public ScalePointF(float x, float y, float z)
    {
        super(x, y);
        this.z = z;
    }
}
