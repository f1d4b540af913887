// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// Here it only holds Dimensions.

package com.garvevo.mobilesdk.publisher.bridge.controllers;

public abstract class Controller {
  public static class Dimensions {
    public int x;
    public int y;
    public int width;
    public int height;
  }
}
