// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.

package com.garvevo.mobilesdk.publisher.view.internal;

public class Rectangle {
  private final int x;
  private final int y;
  private final int width;
  private final int height;

  public Rectangle(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public boolean contains(int x, int y, int width, int height) {
    return x >= this.x && y >= this.y && x + width <= this.x + this.width && y + height <= this.y + this.height;
  }
}
