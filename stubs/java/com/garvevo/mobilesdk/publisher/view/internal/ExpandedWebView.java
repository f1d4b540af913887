// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// Expanding is not available.

package com.garvevo.mobilesdk.publisher.view.internal;

public class ExpandedWebView {
  public static Expandable expand(String url, MRAIDView view) {
    throw new UnsupportedOperationException("Expand is not available.");
  }
}
