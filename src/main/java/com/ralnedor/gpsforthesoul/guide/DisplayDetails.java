/*
 * Reads the default display's density and pixel width and height once, when this injected
 * singleton is built; the getters return those stored values and never query the display again.
 */
package com.ralnedor.gpsforthesoul.guide;

import android.util.DisplayMetrics;
import android.view.WindowManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DisplayDetails {
	
	private final DisplayMetrics metrics;
	
	@Inject
	public DisplayDetails(WindowManager wm) {
		this.metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
	}
	
	public float getScreenDensity() {
		return metrics.density;
	}

	public int getWidthPixels() {
		return metrics.widthPixels;
	}
	
	public int getHeightPixels() {
		return metrics.heightPixels;
	}
}
