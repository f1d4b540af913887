/*
 * Takes the video URL that startActivity put in the launch intent and plays it at once in a
 * VideoView with a MediaController attached.
 */
package com.ralnedor.gpsforthesoul.entry;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ralnedor.gpsforthesoul.R;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * Plays a video URL full screen, with the standard playback controls.
 */
public class VideoActivity extends RoboActivity {

  private static final String EXTRA_VIDEO_URL = "VIDEO_URL";

  public static void startActivity(Context context, String videoUrl) {
    Intent intent = new Intent(context, VideoActivity.class);
    intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
    context.startActivity(intent);
  }

  @InjectView(R.id.videoView)
  private VideoView videoView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video);
    videoView.setMediaController(new MediaController(this));
    // Uri.parse does not validate its input, so a bad URL shows up only when the VideoView tries
    // to open it.
    videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_VIDEO_URL)));
    // start may be called before the video is prepared, and VideoView begins playback once it is.
    videoView.start();
  }
}
