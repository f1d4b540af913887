// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// An inline (banner) placement; the settings have no ad server to go to.

package com.garvevo.mobilesdk.publisher.configuration;

import com.garvevo.mobilesdk.publisher.model.PlacementType;

public abstract class BaseAdConfiguration {
  public void setDomain(String domain) {
  }

  public PlacementType getPlacementType() {
    return PlacementType.INLINE;
  }

  public boolean isImageBannerResizeEnabled() {
    return false;
  }
}
