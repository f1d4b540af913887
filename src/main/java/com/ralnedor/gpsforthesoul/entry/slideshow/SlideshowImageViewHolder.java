/*
 * Extends the caption holder with the photo view and its loading spinner, looked up once from an
 * inflated slideshow_image page so a reused page needs no repeated findViewById calls.
 */
package com.ralnedor.gpsforthesoul.entry.slideshow;

import android.view.View;
import android.widget.ProgressBar;

import com.ralnedor.gpsforthesoul.R;

import uk.co.senab.photoview.PhotoView;

public class SlideshowImageViewHolder extends SlideshowViewHolder{

	public ProgressBar progressBar;
	public PhotoView photoView;
	 
	public SlideshowImageViewHolder(View convertView) {
		super(convertView);
		photoView = (PhotoView) convertView.findViewById(R.id.slideshow_imageview);
        progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
	}
	
}
