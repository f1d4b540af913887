// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// There is no ad server to report to, so nothing is tracked.

package com.garvevo.mobilesdk.publisher.offlinetracking;

import android.content.Context;

import com.garvevo.mobilesdk.commons.monitors.NetworkMonitor;

public class OfflineTrackingService {
  public OfflineTrackingService(NetworkMonitor networkMonitor) {
  }

  public void destroy() {
  }

  public void trackOrReportURL(Context context, String url) {
  }

  public void trackURL(String url) {
  }
}
