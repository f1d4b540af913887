// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// There is no ad server to ask, so load() reports a failure.

package com.garvevo.mobilesdk.publisher.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garvevo.mobilesdk.publisher.configuration.BaseAdConfiguration;

public class GarvevoBannerView extends BaseGarvevoContainer {
  private GarvevoBannerViewCallback callback;

  public GarvevoBannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setViewCallback(GarvevoBannerViewCallback callback) {
    this.callback = callback;
  }

  public void setAdConfiguration(BaseAdConfiguration configuration) {
  }

  public void load() {
    callback.onAdFailure();
  }

  public void stop() {
  }
}
