// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// Expanding is not available, so the page is told it failed.

package com.garvevo.mobilesdk.publisher.view.internal;

import android.view.ViewGroup;

import com.garvevo.mobilesdk.publisher.model.internal.ExpandProperties;

public class ExpandedMRAID2View {
  public static Expandable expand(MRAIDView view, ExpandProperties properties, ViewGroup.LayoutParams params) throws ResizeException {
    return expand(view, properties);
  }

  public static Expandable expand(MRAIDView view, ExpandProperties properties) throws ResizeException {
    throw new ResizeException("Expand is not available.");
  }
}
