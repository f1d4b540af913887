package com.ralnedor.gpsforthesoul.home;

/**
 * A home page told by HomeActivity when it is paged in or out, and when the activity returns to
 * the front.
 */
public interface HomeFragmentChangeListener {

  void onVisible();

  void onNotVisible();

  /**
   * Called on each resume after the first and after a guide is deleted.
   */
  void refreshContent();
}
