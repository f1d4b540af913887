/*
 * Checks that GuideDownloadActivity fetches a guide's photos into the API cache, then starts
 * GuidePlayerActivity with the guide and finishes. The first test parses a guide from the stub
 * data file and waits for the recorded start before checking the intent, the progress bar and the
 * cache. The second test checks that a failed photo, or no photo at all, still leads to a start.
 */
package com.ralnedor.gpsforthesoul.guide.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.TestServer;
import com.ralnedor.gpsforthesoul.api.SoulApi;
import com.ralnedor.gpsforthesoul.api.gson.SoulGsonBuilder;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.api.guide.Photo;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class GuideDownloadActivityTest {

  @Rule public TestServer api = new TestServer();

  @Test public void fetchesEveryPhotoThenOpensThePlayer() throws Exception {
    // The path is relative to the working directory; the parsed guide must equal the one sent to
    // the player.
    Guide guide = SoulGsonBuilder.build().fromJson(Files.readString(Paths.get(
        "stubs/soul-api/data/guides/3f6c1a52-7d1e-4b8a-9c2f-0a1b2c3d4e01.json")), Guide.class);
    Intent intent = GuideDownloadActivity.getStartIntent(RuntimeEnvironment.getApplication(), guide);
    GuideDownloadActivity download = Robolectric.buildActivity(GuideDownloadActivity.class, intent)
        .setup().get();
    final ShadowActivity shadow = shadowOf(download);
    TestServer.waitFor(() -> shadow.peekNextStartedActivity() != null);

    Intent player = shadow.getNextStartedActivity();
    assertEquals(GuidePlayerActivity.class.getName(), player.getComponent().getClassName());
    // The guide travels as the GUIDE parcelable extra and is compared with equals, not identity.
    assertEquals(guide, player.getParcelableExtra("GUIDE"));
    assertTrue(download.isFinishing());
    ProgressBar progress = (ProgressBar) download.findViewById(R.id.downloadProgress);
    // This guide has two photos; the bar's maximum is 2, and it reads 1 when the player is
    // started.
    assertEquals(2, progress.getMax());
    assertEquals(1, progress.getProgress());
    Cache cache = RoboGuice.getInjector(download).getInstance(SoulApi.class).getQueue().getCache();
    for (Photo photo : guide.getPhotos()) {
      // Volley keys its cache by method and URL, so the player's GETs are answered from it.
      assertNotNull(cache.get(Request.Method.GET + ":" + photo.getAssets().getPhone()));
    }
  }

  @Test public void aFailedLastPhotoOrNoPhotoStillOpensThePlayer() throws Exception {
    // One run with a file that cannot be fetched and one with no photos; the only check is that a
    // start is recorded.
    for (String photo : new String[] {"http://meditation-app.example/files/missing.png", null}) {
      Guide guide = new Guide("3f6c1a52-7d1e-4b8a-9c2f-0a1b2c3d4e09");
      if (photo != null) {
        guide.getPhotos().add(new Photo(photo));
      }
      final ShadowActivity shadow = shadowOf(Robolectric.buildActivity(GuideDownloadActivity.class,
          GuideDownloadActivity.getStartIntent(RuntimeEnvironment.getApplication(), guide)).setup().get());
      TestServer.waitFor(() -> shadow.peekNextStartedActivity() != null);
    }
  }
}
