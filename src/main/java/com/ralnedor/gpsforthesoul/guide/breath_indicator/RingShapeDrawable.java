/*
 * Draws its shape twice: once filled with its own paint, and once outlined with a separate stroke
 * paint whose colour and width callers can change. The first draw call paints nothing and only
 * sets started, so drawing starts with the second call.
 */
package com.ralnedor.gpsforthesoul.guide.breath_indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class RingShapeDrawable extends ShapeDrawable {

	private static final int DEFAULT_RING_THICKNESS = 35;
	private boolean started = false;
	private final Paint fill;
	private final Paint stroke;
	
	public RingShapeDrawable(Shape s) {
		super(s);
		fill = this.getPaint();
		// The stroke copies the fill paint's settings and is then set to a black 35-pixel outline.
		stroke = new Paint(fill);
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setStrokeWidth(DEFAULT_RING_THICKNESS);
		stroke.setARGB(255, 0, 0, 0);
	}
	
	public int getDefaultRingThickness() {
		return DEFAULT_RING_THICKNESS;
	}
	
	public void setFillColour(int colour) {
		fill.setColor(colour);
	}

	public void setRingColor(int colour) {
		stroke.setColor(colour);
	}

	public void setRingThickness(int widthPixels) {
		stroke.setStrokeWidth(widthPixels);
	}

	@Override
	protected void onDraw(Shape shape, Canvas canvas, Paint fillpaint) {
		if (started) {
			super.onDraw(shape, canvas, fillpaint);
			super.onDraw(shape, canvas, stroke);
		}
		started = true;
	}
}
