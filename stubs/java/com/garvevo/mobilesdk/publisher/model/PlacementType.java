// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// INLINE is the banner placement the app uses.

package com.garvevo.mobilesdk.publisher.model;

public enum PlacementType {
  INLINE("inline"), INTERSTITIAL("interstitial");

  private final String jsValue;

  PlacementType(String jsValue) {
    this.jsValue = jsValue;
  }

  public String getJsValue() {
    return jsValue;
  }
}
