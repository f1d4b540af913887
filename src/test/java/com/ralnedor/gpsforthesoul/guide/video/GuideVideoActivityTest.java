/*
 * Drives the video guide player end to end: each test reaches the player in a different way (a
 * Discover list row, a view intent, a direct start), then hands the started intent to open. open
 * builds the player, runs the download service it asked for, fires the surface callbacks and waits
 * for the progress bar to go. setUp builds one GuideService and routes every bind to it, so the
 * player, its notification and the assertions all share the same media layers. The media shadow
 * learns the cached file path beforehand, so the player can prepare and start that file once the
 * download has written it.
 */
package com.ralnedor.gpsforthesoul.guide.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.TestServer;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.download.GuideDownloadService;
import com.ralnedor.gpsforthesoul.guide.GuideLoadingActivity;
import com.ralnedor.gpsforthesoul.guide.GuideNotificationWidget;
import com.ralnedor.gpsforthesoul.guide.GuideService;
import com.ralnedor.gpsforthesoul.guide.GuideServiceBinder;
import com.ralnedor.gpsforthesoul.home.HomeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GuideVideoActivityTest {

  /**
   * Guide id; the cached file name and the link in the link test are both built from it, so they
   * must stay in step.
   */
  private static final String VIDEO_GUIDE = "3f6c1a52-7d1e-4b8a-9c2f-0a1b2c3d4e03";

  @Rule public TestServer api = new TestServer();
  private Application app;
  private File videoFile;
  /**
   * The single GuideService instance for a test; only the first test destroys it, so its layers
   * can still be checked after the player screen is gone.
   */
  private ServiceController<GuideService> service;
  /**
   * Set by open, so the first test can destroy the player screen while the service keeps running.
   */
  private ActivityController<GuideVideoActivity> screen;

  @Before public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Where the player is expected to save the download: the guide id plus .mp4 in the app cache.
    videoFile = new File(app.getCacheDir(), VIDEO_GUIDE + ".mp4");
    service = Robolectric.buildService(GuideService.class).create();
    // Any bind to GuideService gets a binder around the controller's instance, so the activity
    // talks to the same service the test inspects.
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, GuideService.class), new GuideServiceBinder(service.get()));
    // Registers a clip 1000 ms long with no preparation delay at the cached path; without it the
    // media shadow could not prepare the downloaded file.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoFile.getAbsolutePath()), new MediaInfo(1000, 0));
  }

  @Test public void videoGuideFromTheListPlaysUntilItsNotificationStopsIt() throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    home.onDiscover(null);
    TestServer.waitFor(() -> home.findViewById(R.id.home_view_pager).findViewById(android.R.id.list) != null);
    ListView list = (ListView) home.findViewById(R.id.home_view_pager).findViewById(android.R.id.list);
    TestServer.waitFor(() -> list.getCount() > 2);
    int row = 0;
    // Skips rows that are not Guide items or are not videos; the loop only ends when it finds a
    // video guide.
    while (!(list.getItemAtPosition(row) instanceof Guide) || !((Guide) list.getItemAtPosition(row)).isVideo()) {
      row++;
    }
    list.performItemClick(null, row, 0);
    open(shadowOf(home).getNextStartedActivity());

    // Kept so its state can still be read after both the screen and the service are destroyed.
    MediaPlayer layer = service.get().getVideoLayer();
    assertTrue(layer.isPlaying());
    // The saved file must match the served file byte for byte.
    assertTrue(FileUtils.contentEquals(new File("stubs/soul-api/data/files/breathing-waves.mp4"), videoFile));
    Notification notification = notifications().getNotification(GuideNotificationWidget.WIDGET_ID);

    // Playback must outlive the player screen, because the service owns the layer.
    screen.destroy();
    assertTrue(layer.isPlaying());
    // Robolectric only records the service start this intent causes, so the next line replays it
    // into the controller.
    notification.contentIntent.send();
    service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
    // Handling that command stops the service and the video layer, but does not release the layer
    // yet.
    assertTrue(shadowOf(service.get()).isStoppedBySelf());
    assertEquals(State.STOPPED, shadowOf(layer).getState());
    // Only destroying the service moves all three layers to END.
    service.destroy();
    assertEquals(State.END, shadowOf(layer).getState());
    assertEquals(State.END, shadowOf(service.get().getAmbientLayer()).getState());
    assertEquals(State.END, shadowOf(service.get().getSpokenLayer()).getState());
  }

  @Test public void videoGuideFromALinkPlays() throws Exception {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://meditation-app.example/guides/" + VIDEO_GUIDE));
    assertEquals(GuideLoadingActivity.class.getName(), link.resolveActivity(app.getPackageManager()).getClassName());
    GuideLoadingActivity loading = Robolectric.buildActivity(GuideLoadingActivity.class, link).setup().get();
    // Peeking leaves the started intent queued for the get on the next line.
    TestServer.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
    open(shadowOf(loading).getNextStartedActivity());
    assertTrue(service.get().getVideoLayer().isPlaying());
    // The layer must read the cached file path registered in setUp.
    assertEquals(DataSource.toDataSource(videoFile.getAbsolutePath()), shadowOf(service.get().getVideoLayer()).getDataSource());
    assertTrue(notifications().getNotification(GuideNotificationWidget.WIDGET_ID) != null);
  }

  @Test public void videoThatCannotBeDownloadedShowsAnError() throws Exception {
    Guide guide = new Guide("missing");
    guide.setVideo("http://meditation-app.example/files/missing.mp4");
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    // Starting from a bare host activity exercises the static starter on its own.
    GuideVideoActivity.startActivity(host, guide);
    // open still returns here, since the progress bar is hidden on failure as well.
    GuideVideoActivity activity = open(shadowOf(host).getNextStartedActivity());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.errorText).getVisibility());
    assertFalse(service.get().getVideoLayer().isPlaying());
    assertNull(notifications().getNotification(GuideNotificationWidget.WIDGET_ID));
  }

  /** Opens the player as started, runs the download it starts, and waits for the outcome. */
  private GuideVideoActivity open(Intent intent) throws Exception {
    // The intent must target the player before it is built.
    assertEquals(GuideVideoActivity.class.getName(), intent.getComponent().getClassName());
    screen = Robolectric.buildActivity(GuideVideoActivity.class, intent).setup();
    GuideVideoActivity activity = screen.get();
    List<Intent> started = shadowOf(app).getAllStartedServices();
    // Only the first and last recorded starts are checked: GuideService, then the download
    // service.
    assertEquals(GuideService.class.getName(), started.get(0).getComponent().getClassName());
    Intent download = started.get(started.size() - 1);
    assertEquals(GuideDownloadService.class.getName(), download.getComponent().getClassName());
    // Cleared so that getNextStartedService in the first test sees only the start caused by the
    // notification.
    shadowOf(app).clearStartedServices();
    // Started services are only recorded, so the download runs here by hand with its intent.
    ServiceController<GuideDownloadService> downloader =
        Robolectric.buildService(GuideDownloadService.class, download).create().startCommand(0, 1);
    FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.videoSurface)).getFakeSurfaceHolder();
    // The fake surface never calls back on its own; the callback list is copied so a callback that
    // adds or removes itself cannot break the loop.
    for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
      callback.surfaceCreated(holder);
    }
    // A hidden progress bar marks the outcome, success or error; only then is the downloader
    // destroyed.
    TestServer.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    downloader.destroy();
    return activity;
  }

  /**
   * Shadow of the system notification manager, used to look up the player's notification by its
   * widget id.
   */
  private ShadowNotificationManager notifications() {
    return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
  }
}
