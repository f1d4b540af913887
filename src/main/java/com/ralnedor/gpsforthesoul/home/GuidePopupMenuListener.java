package com.ralnedor.gpsforthesoul.home;

import com.ralnedor.gpsforthesoul.api.guide.Guide;

/**
 * Receives the choices of UserGuidePopupMenu.
 */
public interface GuidePopupMenuListener {

  /**
   * Each choice is passed the guide it was made on.
   */
  void editGuide(Guide guide);

  /**
   * HomeActivity removes the guide from MyGuides and then has every page refresh.
   */
  void deleteGuide(Guide guide);
}
