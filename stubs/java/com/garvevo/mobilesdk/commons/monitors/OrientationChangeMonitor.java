// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// It watches no sensor, so its listeners are never called.

package com.garvevo.mobilesdk.commons.monitors;

public class OrientationChangeMonitor {
  public void registerListener(OrientationChangedListener listener) {
  }

  public void removeListener(OrientationChangedListener listener) {
  }

  public interface OrientationChangedListener {
    void onOrientationChanged(int orientation);
  }
}
