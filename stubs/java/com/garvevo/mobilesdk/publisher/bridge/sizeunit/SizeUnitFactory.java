// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.

package com.garvevo.mobilesdk.publisher.bridge.sizeunit;

public class SizeUnitFactory {
  private static final SizeUnitFactory INSTANCE = new SizeUnitFactory();

  public static SizeUnitFactory getInstance() {
    return INSTANCE;
  }

  public SizeUnit getNewSizeUnit(int value, SizeUnitType type) {
    return new SizeUnit(value);
  }
}
