// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// Runs safeRun() and hands any exception to onException.

package com.garvevo.mobilesdk.commons.threading;

import com.garvevo.mobilesdk.commons.log.SDKLogger;

public abstract class SafeRunnable implements Runnable {
  @Override public void run() {
    try {
      safeRun();
    } catch (Exception e) {
      onException(e);
    }
  }

  public abstract void safeRun();

  public void onException(Exception e) {
    SDKLogger.getInstance(SafeRunnable.class).e("Task failed.", e);
  }
}
