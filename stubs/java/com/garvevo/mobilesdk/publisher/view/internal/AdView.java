// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.

package com.garvevo.mobilesdk.publisher.view.internal;

import android.view.ViewGroup;

import com.garvevo.mobilesdk.publisher.model.AdAnimation;
import com.garvevo.mobilesdk.publisher.model.internal.Ad;
import com.garvevo.mobilesdk.publisher.model.internal.AdStatus;
import com.garvevo.mobilesdk.publisher.model.internal.AdType;

public interface AdView {
  AdViewCallback getAdViewCallback();

  boolean isViewable();

  void loadContent(int containerHashcode);

  void onContainerPositionChanged(int x, int y, int width, int height);

  AdAnimation getAdAnimation();

  Integer getRefreshInterval();

  AdStatus getAdStatus();

  void onAddedToParent(ViewGroup parent);

  void refresh(Ad mediationConfig);

  void onRemovedFromAdContainer();

  void setExpandingEnabled(boolean enabled);

  Ad getMediationConfig();

  boolean canStop();

  AdType getAdType();

  void dismiss();
}
