/*
 * Backs the thumbnail grid: each cell is a NetworkImageView that loads its slide's thumbnail
 * through a Volley ImageLoader. The loader sends requests on the api's queue and caches bitmaps in
 * an LruImageCache sized 30. Cells are reused through convertView, and only the image URL is bound
 * again.
 */
package com.ralnedor.gpsforthesoul.entry.slideshow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.ralnedor.gpsforthesoul.HPLog;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.api.SoulApi;
import com.ralnedor.gpsforthesoul.api.slideshow.SlideImage;
import com.ralnedor.gpsforthesoul.api.slideshow.Slideshow;
import com.ralnedor.gpsforthesoul.util.LruImageCache;

import java.util.List;

public class ThumbnailAdapter extends BaseAdapter {

    private static final HPLog log = new HPLog(ThumbnailAdapter.class);

    /**
     * getItemViewType returns this for every position, which stays within the range 0 to 1 allowed
     * by getViewTypeCount's 2.
     */
    private static final int VIEW_TYPE_UNSELECTED = 1;

    private final Slideshow slideshow;
    private final List<SlideImage> slideImages;
    private final ImageLoader.ImageCache imageCache;
    private final ImageLoader imageLoader;
    private final SoulApi api;
    /**
     * Defaults to 0. setSelectedPosition calls notifyDataSetChanged so the grid binds its cells
     * again.
     */
    private int currentlySelectedPosition;
    private final LayoutInflater layoutInflater;

    public ThumbnailAdapter(Context context, SoulApi api, Slideshow slideshow) {
        this.api = api;
        this.slideshow = slideshow;
        this.slideImages = slideshow.getSlideimages();
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // instantiate the LRU cache
        imageCache = new LruImageCache(30);
        // Requests share the api's queue; the cache is local to this adapter and is dropped with
        // it.
        imageLoader = new ImageLoader(api.getQueue(), imageCache);

    }

    @Override
    public int getCount() {
        return slideImages.size();
    }

    @Override
    public Object getItem(int position) {
        return slideImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, which matches hasStableIds returning true while the list
        // is unchanged.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public void setSelectedPosition(int position) {
        currentlySelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == currentlySelectedPosition) {
            return VIEW_TYPE_UNSELECTED;
        } else {
            return VIEW_TYPE_UNSELECTED;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cell is inflated without a parent; the grid attaches it.
            convertView = newView();
        }

        SlideImage slideImage = (SlideImage) getItem(position);
        String url = slideImage.getThumbUrl();

        NetworkImageView imageView = (NetworkImageView) convertView.findViewById(R.id.preview_image);
        // A reused cell is switched to this slide's URL, replacing whatever image it last showed.
        imageView.setImageUrl(url, imageLoader);


        return convertView;
    }

    private View newView() {
        return layoutInflater.inflate(R.layout.thumbnail_item, null);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // An empty slide list reports empty, so the grid can show its empty state.
        return slideImages.isEmpty();
    }
}
