package com.ralnedor.gpsforthesoul.analytics;

import com.ralnedor.gpsforthesoul.HPLog;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.api.guide.Omniture;

import javax.inject.Singleton;

/**
 * Records guide events. No analytics service is reachable, so each event goes to the log: the
 * event, the guide's id and name, and its Omniture page name when it has one.
 */
@Singleton
public class AnalyticsManager {

  private static final HPLog log = new HPLog(AnalyticsManager.class);

  /**
   * This takes only a URI, so the URI is all that is logged.
   */
  public void trackLoadGuide(String uri) {
    log.i("Load guide uri=" + uri);
  }

  public void trackCreateGuide(Guide guide) {
    track("Create guide", guide);
  }

  public void trackEditGuide(Guide guide) {
    track("Edit guide", guide);
  }

  public void trackDownloadGuide(Guide guide) {
    track("Download guide", guide);
  }

  public void trackViewGuide(Guide guide) {
    track("View guide", guide);
  }

  public void trackFavoriteGuide(Guide guide) {
    track("Favorite guide", guide);
  }

  public void trackUnFavoriteGuide(Guide guide) {
    track("Unfavorite guide", guide);
  }

  /**
   * A guide with no Omniture data, or none with a page name, is logged without the page part.
   */
  private void track(String event, Guide guide) {
    // For example: "View guide id=7 name=Calm page=calm".
    String message = event + " id=" + guide.getUniqueId() + " name=" + guide.getName();
    Omniture omniture = guide.getOmniture();
    if (omniture != null && omniture.getPageName() != null) {
      message += " page=" + omniture.getPageName();
    }
    log.i(message);
  }
}
