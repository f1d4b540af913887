// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// A resolver maps a URL to a local file, or gives null.

package com.garvevo.mobilesdk.publisher.cache;

public interface URLResolver {
  URLResolver LOCALHOST_RESOLVER = new URLResolver() {
    @Override public String resolveURL(String url) {
      return null;
    }
  };

  String resolveURL(String url);
}
