// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// It adds no bridge or listeners of its own to the ad's page.

package com.garvevo.mobilesdk.publisher.bridge.controllers;

import android.content.Context;

import com.garvevo.mobilesdk.commons.monitors.DeviceMonitors;
import com.garvevo.mobilesdk.publisher.bridge.JSBridgeInjectionBuilderFactory;
import com.garvevo.mobilesdk.publisher.model.internal.AdType;
import com.garvevo.mobilesdk.publisher.view.internal.MRAIDView;
import com.garvevo.mobilesdk.publisher.view.internal.MRAIDViewCallback;

public class UtilityController {
  private final JSBridgeInjectionBuilderFactory factory = new JSBridgeInjectionBuilderFactory();
  private final MRAIDKeyboardController keyboardController = new MRAIDKeyboardController();

  public UtilityController(AdType adType, MRAIDViewCallback callback, Context context, DeviceMonitors monitors) {
  }

  public JSBridgeInjectionBuilderFactory getJsBridgeInjectionBuilderFactory() {
    return factory;
  }

  public void stopAllListeners() {
  }

  public void init(float density, Controller.Dimensions containerDimensions, MRAIDView view) {
  }

  public MRAIDKeyboardController getMraidKeyboardController() {
    return keyboardController;
  }

  public void getImageSize(OnImageSizeCallback callback) {
  }
}
