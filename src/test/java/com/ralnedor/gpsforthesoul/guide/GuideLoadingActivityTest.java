/*
 * Checks that a guide link opens GuideLoadingActivity and that the activity passes on by guide
 * type. The next helper resolves the link through the package manager, builds the activity from
 * it, waits for it to start another activity and returns that activity's class name. The error
 * test instead waits on the API request queue until the unknown guide's reply has finished. It
 * then checks that nothing was started and that the loading text shows the error.
 */
package com.ralnedor.gpsforthesoul.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.TestServer;
import com.ralnedor.gpsforthesoul.api.SoulApi;
import com.ralnedor.gpsforthesoul.guide.player.GuideDownloadActivity;
import com.ralnedor.gpsforthesoul.guide.video.GuideVideoActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class GuideLoadingActivityTest {

  @Rule public TestServer api = new TestServer();

  /**
   * A VIEW intent on a guide page built from the uuid; the manifest's intent filter must match it.
   */
  private static Intent link(String uuid) {
    return new Intent(Intent.ACTION_VIEW, Uri.parse("http://meditation-app.example/guides/" + uuid));
  }

  private static String next(String uuid) throws Exception {
    Intent link = link(uuid);
    // Resolving through the package manager checks that the link is routed here, not only that the
    // activity works when it is built directly.
    assertEquals(GuideLoadingActivity.class.getName(), RuntimeEnvironment.getApplication()
        .getPackageManager().resolveActivity(link, 0).activityInfo.name);
    final ShadowActivity loading = shadowOf(
        Robolectric.buildActivity(GuideLoadingActivity.class, link).setup().get());
    // peek leaves the intent queued, so the get below still returns it.
    TestServer.waitFor(() -> loading.peekNextStartedActivity() != null);
    return loading.getNextStartedActivity().getComponent().getClassName();
  }

  @Test public void aPhotoGuideGoesToTheDownloadAndAVideoGuideToTheVideoPlayer() throws Exception {
    // In the served data, the 01 guide leads to the download screen and the 03 guide to the video
    // player.
    assertEquals(GuideDownloadActivity.class.getName(), next("3f6c1a52-7d1e-4b8a-9c2f-0a1b2c3d4e01"));
    assertEquals(GuideVideoActivity.class.getName(), next("3f6c1a52-7d1e-4b8a-9c2f-0a1b2c3d4e03"));
  }

  @Test public void anUnknownGuideShowsAnErrorOnTheLoadingScreen() throws Exception {
    // The listener has to be in place before the activity is built, so the queue is taken from the
    // application injector.
    RequestQueue queue = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication())
        .getInstance(SoulApi.class).getQueue();
    final AtomicBoolean answered = new AtomicBoolean();
    // Volley calls finished listeners for failed requests too, which is how the error reply is
    // seen.
    queue.addRequestFinishedListener(request -> {
      if (request.getUrl().endsWith("/00000000-0000-0000-0000-000000000000")) {
        answered.set(true); // the stand-in's 404
      }
    });
    GuideLoadingActivity loading = Robolectric.buildActivity(GuideLoadingActivity.class,
        link("00000000-0000-0000-0000-000000000000")).setup().get();
    TestServer.waitFor(() -> answered.get());
    assertNull(shadowOf(loading).getNextStartedActivity());
    // On failure the activity stays open to show the message.
    assertFalse(loading.isFinishing());
    assertEquals("Could not load the guide.",
        ((TextView) loading.findViewById(R.id.progressBarText)).getText().toString());
  }
}
