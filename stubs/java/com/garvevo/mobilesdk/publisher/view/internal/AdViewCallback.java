// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.

package com.garvevo.mobilesdk.publisher.view.internal;

import android.view.View;

import com.garvevo.mobilesdk.publisher.view.BannerResizeBehavior;
import com.garvevo.mobilesdk.publisher.view.BannerResizeProperties;
import com.garvevo.mobilesdk.publisher.view.OpenLandingPageListener;

public interface AdViewCallback {
  void adViewDidFailLoading(View view, Exception e);

  void adViewDidLoad(AdView view);

  void adViewDidShow(AdView view);

  void adViewDidHide(AdView view);

  void adViewDidClose(AdView view);

  void adViewDidExpand(AdView view);

  void adViewFinishedVideoPlayback(AdView view);

  void adViewStartedVideoPlayback(AdView view);

  void onInterstitialDismiss(AdView view);

  void adViewShouldResume(AdView view);

  void adViewShouldPause(AdView view);

  void onLeave();

  BannerResizeBehavior adViewWillResize(BannerResizeProperties properties);

  void adViewDidResize(BannerResizeProperties properties);

  boolean shouldInterceptLandingPageOpening(String url, OpenLandingPageListener.NonModalLandingPageHandlerCallback callback);
}
