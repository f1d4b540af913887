package com.ralnedor.gpsforthesoul.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

/**
 * Loads one MediaStore mini thumbnail into an ImageView on a background thread, using a string key
 * for both the cache and the view's tag. The constructor checks the cache first: on a hit it shows
 * the bitmap and cancels itself, so AsyncTask skips onPostExecute. Each constructor tags the view
 * with its key, so when a newer task takes the same view, the older one sees a different tag and
 * leaves the view alone. Only thumbnails that load are cached.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {

	private final ImageView imageView;
	private final ContentResolver contentResolver;
	private final ImageLoader.ImageCache cache;
	private final long id;
	private final String uriString;
	private final Bitmap loadingImage;
	private final Bitmap errorImage;

	public ThumbnailLoadTask(ContentResolver contentResolver, ImageLoader.ImageCache imageCache, ImageView imageView, String uriString, Bitmap loadingImage, Bitmap errorImage) {
		this.contentResolver = contentResolver;
		this.cache = imageCache;
		this.imageView = imageView;
		this.uriString = uriString;
		this.loadingImage = loadingImage;
		this.errorImage = errorImage;
		Uri uri = Uri.parse(uriString);
		this.id = ContentUris.parseId(uri);
		// The cache check runs before the tag is set, but both finish before execution, so a hit
		// cancels the task before it can start.
		tryLoadFromCache(imageCache, imageView, uriString);
		imageView.setTag(uriString);
	}

	public ThumbnailLoadTask(ContentResolver contentResolver, ImageLoader.ImageCache imageCache, ImageView imageView, long id, Bitmap loadingImage, Bitmap errorImage) {
		this.contentResolver = contentResolver;
		this.cache = imageCache;
		this.imageView = imageView;
		this.id = id;
		this.loadingImage = loadingImage;
		this.errorImage = errorImage;
		this.uriString = String.valueOf(id);
		tryLoadFromCache(imageCache, imageView, uriString);
		imageView.setTag(uriString);
	}
	
	private void tryLoadFromCache(ImageLoader.ImageCache imageCache, ImageView imageView, String uriString) {
		Bitmap b = imageCache.getBitmap(uriString);
		if (b != null) {
			imageView.setImageBitmap(b);
			// Cancelling before execution keeps getThumbnail from running for an image already on
			// screen.
			cancel(true);
		} else {
			imageView.setImageBitmap(loadingImage);
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		// Checks again off the UI thread, since the view may have been bound to another image
		// while this task waited in the executor's queue.
		Bitmap result = shouldNotLoad() ? null : MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
		return result;
	}
	
	private boolean shouldNotLoad() {
		return isCancelled() || !imageView.getTag().equals(uriString);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// Runs on the UI thread; a stale or cancelled task returns here without touching the view.
		if (shouldNotLoad()) {
			return;
		}
		if (result == null) {
			imageView.setImageBitmap(errorImage);
		} else {
			imageView.setImageBitmap(result);
			// Cached under the same key that tryLoadFromCache looks up, so the next bind for this
			// image is served from memory.
			cache.putBitmap(uriString, result);
		}
	}
}
