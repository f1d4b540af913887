/*
 * Binds a cursor of MediaStore image ids to grid cells that each hold one ImageView. newView
 * inflates a cell and keeps its ImageView in a Holder; bindView starts a ThumbnailLoadTask for the
 * row's id on the given executor. All cells of one adapter share one LruImageCache, so thumbnails
 * already loaded are reused when cells are bound again.
 */
package com.ralnedor.gpsforthesoul.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.ralnedor.gpsforthesoul.HPLog;
import com.ralnedor.gpsforthesoul.R;

import java.util.concurrent.ExecutorService;

public class ThumbnailCursorAdapter  extends CursorAdapter {
	
	private static final HPLog log = new HPLog(ThumbnailCursorAdapter.class);
	
	private final LayoutInflater inflater;
	private final ContentResolver resolver;
	private final ImageLoader.ImageCache imageCache;
	private final ExecutorService executor;
	
	public ThumbnailCursorAdapter(Context context, ExecutorService executor) {
		// Starts with no cursor; SelectImagesActivity supplies one through swapCursor when its
		// loader finishes.
		super(context, null, true);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.resolver = context.getContentResolver();
		this.imageCache = new LruImageCache(30);
		this.executor = executor;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Column 0 must be the image _ID, as in SelectImagesActivity's projection.
		long id = cursor.getLong(0);

		Holder holder = (Holder) view.getTag();
		// The gray shows behind the image until a thumbnail arrives.
		holder.imageView.setBackgroundColor(Color.LTGRAY);

		// With null loading and error bitmaps, the cell's image is cleared while loading and stays
		// empty on failure. The task tags the ImageView with this id, so an older task for a
		// recycled cell sees a different tag and drops its result.
		ThumbnailLoadTask task = new ThumbnailLoadTask(resolver, imageCache, holder.imageView, id, null, null);
		task.executeOnExecutor(executor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = inflater.inflate(R.layout.select_photo_item, null);
		Holder holder = new Holder(v);
		v.setTag(holder);
		return v;
	}

	class Holder {
		ImageView imageView;
		
		Holder(View parent) {
			super();
			imageView = (ImageView) parent.findViewById(R.id.preview_image);
		}
	}

}
