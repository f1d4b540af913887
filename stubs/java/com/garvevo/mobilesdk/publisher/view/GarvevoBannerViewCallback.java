// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.

package com.garvevo.mobilesdk.publisher.view;

public interface GarvevoBannerViewCallback {
  void onAdLeave();

  void onAdResume();

  void onAdSuspend();

  boolean shouldInterceptLandingPageOpening(String url, OpenLandingPageListener.NonModalLandingPageHandlerCallback callback);

  BannerResizeBehavior onAdWillResize(BannerResizeProperties properties);

  void onAdDidResize(BannerResizeProperties properties);

  void onAdDefault();

  void onAdFailure();

  void onAdSuccess();

  void onCustomMediation();
}
