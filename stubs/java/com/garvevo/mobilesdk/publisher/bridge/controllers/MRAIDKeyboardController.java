// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// It tracks no keyboard.

package com.garvevo.mobilesdk.publisher.bridge.controllers;

public class MRAIDKeyboardController {
  public boolean isKeyboardVisible() {
    return false;
  }
}
