// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// A resize goes to ResizedMRAID2View, a refused one to the page as an error.

package com.garvevo.mobilesdk.publisher.view.internal;

import com.garvevo.mobilesdk.publisher.bridge.js.JavaScriptLibrary;
import com.garvevo.mobilesdk.publisher.model.internal.AdType;
import com.garvevo.mobilesdk.publisher.model.internal.ResizeProperties;

public class ResizeStrategy {
  private final MRAIDView mraidView;
  private ResizedMRAID2View resizedView;

  public ResizeStrategy(MRAIDView mraidView) {
    this.mraidView = mraidView;
  }

  public void resize(AdType adType, ResizeProperties resizeProperties) {
    try {
      if (isBannerResized()) {
        resizedView.resize(resizeProperties);
      } else {
        resizedView = ResizedMRAID2View.createResizedView(resizeProperties, mraidView);
      }
    } catch (ResizeException e) {
      mraidView.injectJavaScriptIntoWebView(JavaScriptLibrary.getFireErrorEventJS(e.getMessage(), "resize"));
    }
  }

  public boolean isBannerResized() {
    // The resized view's own close area also puts the ad back, which takes it off screen.
    return resizedView != null && resizedView.getParent() != null;
  }

  public void closeResize() {
    resizedView.closeResize();
  }
}
