// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// An MRAID resize request: no offset, kept on screen.

package com.garvevo.mobilesdk.publisher.model.internal;

public class ResizeProperties {
  private int width;
  private int height;
  private ClosePosition customClosePosition;

  public void setCustomClosePosition(ClosePosition customClosePosition) {
    this.customClosePosition = customClosePosition;
  }

  public ClosePosition getCustomClosePosition() {
    return customClosePosition;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getWidth() {
    return width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public int getHeight() {
    return height;
  }

  public int getOffsetX() {
    return 0;
  }

  public int getOffsetY() {
    return 0;
  }

  public boolean isAllowOffscrean() {
    return false;
  }

  public enum ClosePosition {
    NONE, TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
  }
}
