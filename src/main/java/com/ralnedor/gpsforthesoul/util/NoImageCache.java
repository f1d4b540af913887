package com.ralnedor.gpsforthesoul.util;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

/**
 * An image cache that keeps nothing in memory, so every image is asked of the request queue.
 */
public class NoImageCache implements ImageLoader.ImageCache {

  @Override public Bitmap getBitmap(String url) {
    // Always a miss, so every image is fetched anew.
    return null;
  }

  /**
   * Keeping nothing leaves getBitmap a miss.
   */
  @Override public void putBitmap(String url, Bitmap bitmap) {
  }
}
