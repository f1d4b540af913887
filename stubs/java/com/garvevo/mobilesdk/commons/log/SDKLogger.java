// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// Wraps android.util.Log.

package com.garvevo.mobilesdk.commons.log;

import android.util.Log;

public class SDKLogger {
  private final String tag;

  private SDKLogger(String tag) {
    this.tag = tag;
  }

  public static SDKLogger getInstance(Class<?> owner) {
    return new SDKLogger(owner.getSimpleName());
  }

  public void d(String message) {
    Log.d(tag, message);
  }

  public void w(String message) {
    Log.w(tag, message);
  }

  public void w(String message, Throwable t) {
    Log.w(tag, message, t);
  }

  public void e(String message) {
    Log.e(tag, message);
  }

  public void e(String message, Throwable t) {
    Log.e(tag, message, t);
  }
}
