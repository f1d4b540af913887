// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.

package com.garvevo.mobilesdk.commons.monitors;

public class DeviceMonitors {
  private final OrientationChangeMonitor orientationChangeMonitor = new OrientationChangeMonitor();
  private final NetworkMonitor networkMonitor = new NetworkMonitor();

  public OrientationChangeMonitor getOrientationChangeMonitor() {
    return orientationChangeMonitor;
  }

  public NetworkMonitor getNetworkMonitor() {
    return networkMonitor;
  }
}
