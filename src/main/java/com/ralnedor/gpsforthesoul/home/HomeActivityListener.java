package com.ralnedor.gpsforthesoul.home;

import com.android.volley.toolbox.ImageLoader;
import com.ralnedor.gpsforthesoul.api.guide.Guide;

/**
 * What the home pages ask of their host activity.
 */
public interface HomeActivityListener {

  /**
   * Pages add themselves here to hear visibility changes and refreshes.
   */
  void addHomeFragmentChangeListener(HomeFragmentChangeListener listener);

  void removeHomeFragmentChangeListener(HomeFragmentChangeListener listener);

  ImageLoader.ImageCache getImageCache();

  void openGuide(Guide guide);
}
