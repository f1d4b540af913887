// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// An empty 50dp square that closes the ad when tapped.

package com.garvevo.mobilesdk.publisher.view.internal;

import android.content.Context;
import android.widget.RelativeLayout;

import com.garvevo.mobilesdk.publisher.configuration.BaseAdConfiguration;

public class DefaultCloseArea extends RelativeLayout {
  public DefaultCloseArea(Context context, BaseAdConfiguration configuration, boolean showCloseIndicator) {
    super(context);
    int size = (int) (50 * context.getResources().getDisplayMetrics().density);
    setLayoutParams(new LayoutParams(size, size));
  }
}
