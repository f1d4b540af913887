package com.ralnedor.gpsforthesoul.entry.slideshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import uk.co.senab.photoview.PhotoView;

public class HPPhotoView extends PhotoView {
	public HPPhotoView(Context context) {
		super(context);
	}

	public HPPhotoView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public HPPhotoView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	/**
	 * We override this method to catch and suppress any exception thrown
	 * while handling the touch event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Stays false when the call below throws.
		boolean retVal = false;

		try {
			// Any exception from the superclass is swallowed, and the event is then reported as
			// not handled.
			retVal = super.onTouchEvent(ev);
		} catch (Exception e) {
			// Catch and suppress exceptions from the PhotoView library
			e.printStackTrace();
		}
		return retVal;
	}
}
