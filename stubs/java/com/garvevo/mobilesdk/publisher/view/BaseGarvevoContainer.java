// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// The layout that holds an ad.

package com.garvevo.mobilesdk.publisher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseGarvevoContainer extends FrameLayout {
  public BaseGarvevoContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
