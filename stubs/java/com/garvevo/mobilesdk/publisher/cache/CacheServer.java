// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// No ad is cached, so no cache server runs.

package com.garvevo.mobilesdk.publisher.cache;

import com.garvevo.mobilesdk.publisher.model.internal.Ad;

public class CacheServer {
  private static final CacheServer INSTANCE = new CacheServer();

  public static CacheServer getInstance() {
    return INSTANCE;
  }

  public void registerProxy() {
  }

  public void deregisterProxy() {
  }

  public void setCurrentAd(Ad ad) {
  }

  public boolean isServerRunning() {
    return false;
  }
}
