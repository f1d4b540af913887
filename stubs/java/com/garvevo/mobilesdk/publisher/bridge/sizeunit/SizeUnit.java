// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// A value in the unit it was made with.

package com.garvevo.mobilesdk.publisher.bridge.sizeunit;

public class SizeUnit {
  private final int value;

  SizeUnit(int value) {
    this.value = value;
  }

  @Override public String toString() {
    return String.valueOf(value);
  }
}
