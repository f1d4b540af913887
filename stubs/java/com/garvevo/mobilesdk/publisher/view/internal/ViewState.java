// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.

package com.garvevo.mobilesdk.publisher.view.internal;

public enum ViewState {
  LOADING, DEFAULT, EXPANDED, RESIZED, HIDDEN
}
