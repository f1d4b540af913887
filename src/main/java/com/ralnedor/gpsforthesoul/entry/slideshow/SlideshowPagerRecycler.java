/*
 * Pools inflated slideshow pages for reuse: recycleView resets a page to its loading look and
 * pushes it, getConvertView pops the most recently pushed one or returns null when the pool is
 * empty, and getNewView inflates a fresh page with its holder stored in the tag.
 */
package com.ralnedor.gpsforthesoul.entry.slideshow;

import android.view.LayoutInflater;
import android.view.View;

import com.ralnedor.gpsforthesoul.HPLog;
import com.ralnedor.gpsforthesoul.R;

import java.util.Stack;

import javax.inject.Inject;

public class SlideshowPagerRecycler {

    private static final HPLog log = new HPLog(SlideshowPagerRecycler.class);
    private final Stack<View> viewsStack;
    private final LayoutInflater inflater;

    @Inject
    public SlideshowPagerRecycler(LayoutInflater inflater) {
        this.inflater = inflater;
        this.viewsStack = new Stack<View>();
    }

    /**
     * Drops every pooled view, so later pages are inflated fresh.
     */
    public void invalidateViews() {
    	viewsStack.clear();
	}

    public View getConvertView() {
    	if(!viewsStack.isEmpty()){
    		return viewsStack.pop();
    	}
    	else {
    		return null;
    	}
    }
    
    public View getNewView(boolean expandInitially) {

        View view = inflater.inflate(R.layout.slideshow_image, null);
        SlideshowImageViewHolder viewHolder = new SlideshowImageViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }
    
    public void recycleView(View view) {
    	// The cast requires a view built by getNewView, whose tag holds a
    	// SlideshowImageViewHolder.
    	SlideshowImageViewHolder viewHolder = (SlideshowImageViewHolder)view.getTag();
    	// The spinner and placeholder are shown again so a reused page shows loading until its new
    	// image is set.
    	viewHolder.progressBar.setVisibility(View.VISIBLE);
    	viewHolder.photoView.setImageResource(R.drawable.placeholder_image);
    	viewsStack.push(view);
	}

}
