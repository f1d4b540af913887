// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// GarvevoHtmlBuilder writes no files, so there are none to delete.

package com.garvevo.mobilesdk.publisher.bridge.controllers;

import android.content.Context;

public class HtmlFileRepository {
  public HtmlFileRepository(Context context) {
  }

  public void deleteFilesForAdView(int adViewId, String other) {
  }
}
