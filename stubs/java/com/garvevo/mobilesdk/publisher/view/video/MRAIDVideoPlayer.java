// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// It has no player, so every video ends in onError().

package com.garvevo.mobilesdk.publisher.view.video;

import android.view.View;
import android.view.ViewGroup;

import com.garvevo.mobilesdk.publisher.bridge.controllers.UtilityController;
import com.garvevo.mobilesdk.publisher.configuration.BaseAdConfiguration;

public class MRAIDVideoPlayer {
  public MRAIDVideoPlayer(ViewGroup parent, View content, UtilityController controller, BaseAdConfiguration configuration) {
  }

  public MRAIDVideoPlayer(ViewGroup parent, String url, UtilityController controller, BaseAdConfiguration configuration) {
  }

  public void setVideoPlaybackProperties(VideoPlaybackProperties properties) {
  }

  public void startVideo(MRAIDVideoPlayerCallback callback) {
    callback.onError();
  }

  public interface MRAIDVideoPlayerCallback {
    void onClose();

    void onError();

    void onStart();
  }

  public static class VideoPlaybackProperties {
  }
}
