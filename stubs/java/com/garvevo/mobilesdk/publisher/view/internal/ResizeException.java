// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.

package com.garvevo.mobilesdk.publisher.view.internal;

public class ResizeException extends Exception {
  public ResizeException(String message) {
    super(message);
  }
}
