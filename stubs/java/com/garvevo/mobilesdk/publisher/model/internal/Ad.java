// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// No ad server delivers one, so an Ad holds nothing.

package com.garvevo.mobilesdk.publisher.model.internal;

import com.garvevo.mobilesdk.publisher.model.AdAnimation;

public class Ad {
  public AdType getAdType() {
    return null;
  }

  public boolean isCacheable() {
    return false;
  }

  public boolean isAllowOfflineDisplay() {
    return false;
  }

  public String getResourcesPath() {
    return null;
  }

  public String getHtmlURI() {
    return null;
  }

  public String getViewEvent() {
    return null;
  }

  public boolean isOpenLandingPageThroughBrowserEnabled() {
    return false;
  }

  public AdAnimation getAnimation() {
    return null;
  }

  public Integer getRefreshInterval() {
    return null;
  }

  public AdStatus getAdStatus() {
    return null;
  }
}
