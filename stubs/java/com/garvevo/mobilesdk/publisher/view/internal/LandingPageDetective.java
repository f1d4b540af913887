// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// It follows no redirects, so a URL is its own landing page.

package com.garvevo.mobilesdk.publisher.view.internal;

import com.garvevo.mobilesdk.publisher.configuration.BaseAdConfiguration;
import com.garvevo.mobilesdk.publisher.offlinetracking.OfflineTrackingService;

public class LandingPageDetective {
  public LandingPageDetective(BaseAdConfiguration configuration, boolean openThroughBrowser, OfflineTrackingService trackingService) {
  }

  public void detectLandingPageAsync(String url, LandingPageDetectiveCallback callback) {
    callback.onLandingPage(url);
  }

  public interface LandingPageDetectiveCallback {
    void onLandingPage(String url);

    void onError(String url);
  }
}
