// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.

package com.garvevo.mobilesdk.publisher.view.internal;

import android.view.View;
import android.view.ViewGroup;

import com.garvevo.mobilesdk.publisher.model.internal.ResizeProperties;
import com.garvevo.mobilesdk.publisher.view.BannerResizeProperties;

public interface Resizable {
  View getMraidView();

  ViewGroup.LayoutParams closeResize();

  void onOrientationChanged(int orientation) throws ResizeException;

  void setResizeProperties(ResizeProperties resizeProperties);

  BannerResizeProperties validateResize() throws ResizeException;

  void resize();
}
