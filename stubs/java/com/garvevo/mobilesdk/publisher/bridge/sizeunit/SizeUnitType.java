// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.

package com.garvevo.mobilesdk.publisher.bridge.sizeunit;

public enum SizeUnitType {
  PIXEL, DIP
}
