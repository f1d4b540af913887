// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// It watches no network and takes the device as connected.

package com.garvevo.mobilesdk.commons.monitors;

public class NetworkMonitor {
  public boolean isDeviceConnected() {
    return true;
  }
}
