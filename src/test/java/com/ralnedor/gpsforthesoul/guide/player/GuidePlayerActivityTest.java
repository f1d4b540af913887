package com.ralnedor.gpsforthesoul.guide.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.TestServer;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.api.guide.Photo;
import com.ralnedor.gpsforthesoul.api.guide.Text;
import com.ralnedor.gpsforthesoul.home.personal.FavoriteGuides;
import com.ralnedor.gpsforthesoul.home.personal.RecentGuides;
import com.ralnedor.gpsforthesoul.settings.Settings;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class GuidePlayerActivityTest {

  private static final String FILES = "http://meditation-app.example/files/";

  @Rule public TestServer api = new TestServer();

  @Before public void anyMediaPlays() {
    ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
  }

  private static Guide guide(boolean userMade, String... photos) {
    Guide guide = new Guide("3f6c1a52-7d1e-4b8a-9c2f-0a1b2c3d4e01");
    guide.setName("Morning Calm");
    guide.setShareUrl("http://meditation-app.example/guides/x");
    guide.setUserGenerated(userMade);
    Photo[] p = new Photo[photos.length];
    Text[] t = new Text[photos.length];
    for (int i = 0; i < photos.length; i++) {
      p[i] = new Photo(photos[i]);
      t[i] = new Text("quote " + i);
    }
    guide.setPhotos(Arrays.asList(p));
    guide.setText(Arrays.asList(t));
    return guide;
  }

  private static GuidePlayerActivity play(Guide guide) {
    Intent intent = GuidePlayerActivity.getStartIntent(RuntimeEnvironment.getApplication(), guide);
    return Robolectric.buildActivity(GuidePlayerActivity.class, intent).setup().get();
  }

  private static <T> T get(Class<T> type) {
    return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(type);
  }

  private static String text(GuidePlayerActivity player, int id) {
    return ((TextView) player.findViewById(id)).getText().toString();
  }

  @Test public void slidesAndQuotesAdvanceAndLoop() {
    GuidePlayerActivity player = play(guide(false, FILES + "morning-calm-1.png", FILES + "morning-calm-2.png"));
    assertEquals("quote 0", text(player, R.id.textView1));
    assertEquals("quote 1", text(player, R.id.textView2));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
    System.out.println(player.findViewById(R.id.textView1).getAnimation());
    System.out.println(player.findViewById(R.id.textView2).getAnimation());
    assertEquals("quote 0", text(player, R.id.textView1));
  }
}
