package com.ralnedor.gpsforthesoul.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * A memory cache of bitmaps that holds at most a given number of entries, whatever their size,
 * dropping the least recently used first.
 */
public class LruImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

  /**
   * Fifty bitmaps at most, however large, so memory use grows with image size.
   */
  private static final int DEFAULT_MAX_ENTRIES = 50;

  public LruImageCache() {
    this(DEFAULT_MAX_ENTRIES);
  }

  public LruImageCache(int maxEntries) {
    // LruCache counts each entry as 1 unless sizeOf is overridden, so the size is an entry count.
    super(maxEntries);
  }

  @Override public Bitmap getBitmap(String url) {
    // Null on a miss, which tells ImageLoader to fetch the image.
    return get(url);
  }

  @Override public void putBitmap(String url, Bitmap bitmap) {
    // LruCache throws on a null key or bitmap.
    put(url, bitmap);
  }
}
