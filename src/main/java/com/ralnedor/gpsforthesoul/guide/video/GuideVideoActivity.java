/*
 * Three things arrive on their own: the bound GuideService, the downloaded video file and the
 * surface. Each arrival calls play, which starts the video only when all three are there and it
 * has not yet started. Download results come in as local broadcasts. A failed download, or a
 * failure while preparing the player, hides the spinner and shows the error text. Once playback
 * starts, the MediaPlayer belongs to the service, and surface callbacks only attach or detach its
 * display, so leaving the screen and coming back keeps the same player going.
 */
package com.ralnedor.gpsforthesoul.guide.video;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnedor.gpsforthesoul.HPLog;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.download.GuideDownloadReceiver;
import com.ralnedor.gpsforthesoul.download.GuideDownloadService;
import com.ralnedor.gpsforthesoul.guide.GuideNotificationWidget;
import com.ralnedor.gpsforthesoul.guide.GuideService;
import com.ralnedor.gpsforthesoul.guide.GuideServiceBinder;

import java.io.File;
import java.io.IOException;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * Plays a video guide: GuideDownloadService fetches the video, then GuideService plays it on this
 * screen's surface and keeps playing, with a notification to stop it, after the screen is left.
 */
public class GuideVideoActivity extends RoboActivity implements ServiceConnection, SurfaceHolder.Callback {

  private static final String EXTRA_GUIDE = "GUIDE";
  private static final HPLog log = new HPLog(GuideVideoActivity.class);

  public static void startActivity(Context context, Guide guide) {
    Intent intent = new Intent(context, GuideVideoActivity.class);
    intent.putExtra(EXTRA_GUIDE, guide);
    context.startActivity(intent);
  }

  @InjectView(R.id.videoSurface)
  private SurfaceView surfaceView;
  @InjectView(R.id.progressBar)
  private ProgressBar progressBar;
  @InjectView(R.id.errorText)
  private TextView errorText;

  /**
   * Registered in onCreate and unregistered in onDestroy, so a download that finishes after the
   * screen is gone is not delivered here.
   */
  private final GuideDownloadReceiver downloadReceiver = new GuideDownloadReceiver() {
    @Override protected void onSuccess(Context context, Guide guide) {
      // Setting videoFile is what lets play get past its file check.
      videoFile = GuideDownloadService.getVideoFile(GuideVideoActivity.this, guide);
      play();
    }

    @Override protected void onFailure(Context context, Guide guide) {
      showError();
    }
  };

  private GuideService service;
  private File videoFile;
  /**
   * True only between surfaceCreated and surfaceDestroyed.
   */
  private boolean surfaceReady;
  /**
   * Set once playback starts and never cleared, so play does its work at most once for each
   * activity.
   */
  private boolean started;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guide_video);
    // The callback is added before the service is bound, so surfaceCreated may come before or
    // after onServiceConnected, and play handles either order.
    surfaceView.getHolder().addCallback(this);

    LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, new IntentFilter(GuideDownloadReceiver.ACTION_DOWNLOAD_DONE));
    // Started as well as bound, so the video plays on after this screen is gone.
    startService(GuideService.getStartIntent(this));
    bindService(GuideService.getStartIntent(this), this, BIND_AUTO_CREATE);
    Guide guide = getIntent().getParcelableExtra(EXTRA_GUIDE);
    // The download is started after binding is requested, and its result reaches downloadReceiver.
    startService(GuideDownloadService.getStartIntent(this, guide));
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    // Unbinding does not stop the service, because it was also started.
    unbindService(this);
  }

  @Override public void onServiceConnected(ComponentName name, IBinder binder) {
    service = ((GuideServiceBinder) binder).getService();
    play();
  }

  @Override public void onServiceDisconnected(ComponentName name) {
    service = null;
  }

  @Override public void surfaceCreated(SurfaceHolder holder) {
    surfaceReady = true;
    // A surface made again on return to this screen takes over the running video.
    if (started) {
      service.getVideoLayer().setDisplay(holder);
    } else {
      play();
    }
  }

  @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override public void surfaceDestroyed(SurfaceHolder holder) {
    surfaceReady = false;
    // The video plays on without a display until a surface comes back.
    if (started) {
      service.getVideoLayer().setDisplay(null);
    }
  }

  /**
   * Starts once the service, the downloaded file and the surface are all there, whichever comes
   * last.
   */
  private void play() {
    if (service == null || videoFile == null || !surfaceReady || started) {
      return;
    }
    try {
      MediaPlayer player = service.newVideoLayer();
      player.setDisplay(surfaceView.getHolder());
      service.prepare(player, videoFile, true);
      player.start();
      // This is set only after start succeeds, so a failed prepare leaves started false and a
      // later surfaceCreated can try again.
      started = true;
      progressBar.setVisibility(View.GONE);
      NotificationManager notifications = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      // Posted only once playback is running, under GuideNotificationWidget.WIDGET_ID, which
      // replaces any notification already posted with that id.
      notifications.notify(GuideNotificationWidget.WIDGET_ID, new GuideNotificationWidget(this).build());
    } catch (IOException e) {
      log.e(e);
      showError();
    }
  }

  private void showError() {
    progressBar.setVisibility(View.GONE);
    errorText.setVisibility(View.VISIBLE);
  }
}
