// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// No ad is cached, so nothing resolves.

package com.garvevo.mobilesdk.publisher.cache;

import com.garvevo.mobilesdk.publisher.model.internal.Ad;

public class CachedResourceResolver implements URLResolver {
  public CachedResourceResolver(Ad ad) {
  }

  @Override public String resolveURL(String url) {
    return null;
  }
}
