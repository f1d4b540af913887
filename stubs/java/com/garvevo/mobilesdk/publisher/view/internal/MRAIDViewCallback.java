// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// What the page's MRAID calls ask of the ad view.

package com.garvevo.mobilesdk.publisher.view.internal;

import android.view.View;

import com.garvevo.mobilesdk.publisher.bridge.controllers.Controller;
import com.garvevo.mobilesdk.publisher.model.internal.AdType;
import com.garvevo.mobilesdk.publisher.model.internal.ExpandProperties;
import com.garvevo.mobilesdk.publisher.model.internal.ResizeProperties;
import com.garvevo.mobilesdk.publisher.view.video.MRAIDVideoPlayer;

public interface MRAIDViewCallback {
  void onError(String error);

  void addJavascriptInterface(Object object, String interfaceName);

  void injectJavaScript(String javaScript);

  String getViewState();

  boolean isMRAIDViewVisible();

  View getView();

  void resizeORMMA(int width, int height);

  void show();

  void resizeMRAID2(ResizeProperties resizeProperties);

  void expand(Controller.Dimensions size, String url, ExpandProperties properties, AdType type);

  void open(String url);

  void close();

  void hide();

  void playVideo(String url, MRAIDVideoPlayer.VideoPlaybackProperties properties);

  void onUseCustomCloseFired(boolean useCustomClose);
}
