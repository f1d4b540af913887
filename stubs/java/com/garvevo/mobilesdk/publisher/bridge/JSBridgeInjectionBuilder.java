// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// Builds the mraid calls that tell the ad's page its state.

package com.garvevo.mobilesdk.publisher.bridge;

import com.garvevo.mobilesdk.publisher.bridge.sizeunit.SizeUnit;
import com.garvevo.mobilesdk.publisher.view.internal.ViewState;

public class JSBridgeInjectionBuilder {
  private final StringBuilder js = new StringBuilder();

  public JSBridgeInjectionBuilder appendViewable(boolean viewable) {
    return call("setViewable", viewable);
  }

  public JSBridgeInjectionBuilder appendState(ViewState state) {
    return call("setState", "'" + state.toString().toLowerCase() + "'");
  }

  public JSBridgeInjectionBuilder appendSize(SizeUnit width, SizeUnit height) {
    return call("setSize", width, height);
  }

  public JSBridgeInjectionBuilder appendCurrentPosition(SizeUnit x, SizeUnit y, SizeUnit width, SizeUnit height) {
    return call("setCurrentPosition", x, y, width, height);
  }

  public JSBridgeInjectionBuilder appendDefaultPosition(SizeUnit x, SizeUnit y, SizeUnit width, SizeUnit height) {
    return call("setDefaultPosition", x, y, width, height);
  }

  public JSBridgeInjectionBuilder appendMaxSize(SizeUnit width, SizeUnit height) {
    return call("setMaxSize", width, height);
  }

  public JSBridgeInjectionBuilder appendScreenSize(SizeUnit width, SizeUnit height) {
    return call("setScreenSize", width, height);
  }

  public String buildInjectionString() {
    return js.toString();
  }

  private JSBridgeInjectionBuilder call(String function, Object... args) {
    js.append("mraid.").append(function).append('(');
    for (int i = 0; i < args.length; i++) {
      js.append(i == 0 ? "" : ",").append(args[i]);
    }
    js.append(");");
    return this;
  }
}
