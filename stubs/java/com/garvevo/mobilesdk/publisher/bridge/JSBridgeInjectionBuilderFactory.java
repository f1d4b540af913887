// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.

package com.garvevo.mobilesdk.publisher.bridge;

public class JSBridgeInjectionBuilderFactory {
  public JSBridgeInjectionBuilder createJsBridgeInjectionBuilder() {
    return new JSBridgeInjectionBuilder();
  }
}
