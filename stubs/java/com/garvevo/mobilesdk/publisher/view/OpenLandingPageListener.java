// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.

package com.garvevo.mobilesdk.publisher.view;

public interface OpenLandingPageListener {
  interface NonModalLandingPageHandlerCallback {
    void onLandingPageClosed();

    void onLandingPageOpened();
  }
}
