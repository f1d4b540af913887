/*
 * Plays guides in GuidePlayerActivity with a paused choreographer and one-minute shadow media. It
 * checks slide and quote rotation, music tracks, toggles, the pause overlay, favorites, recents
 * and sharing. The guide helper builds a guide with one photo and one numbered quote per URL, play
 * starts the player with it, and seconds advances the main looper one second at a time, one
 * animation frame per second. Settings, FavoriteGuides and RecentGuides come from the application
 * injector, so values one player writes are what later steps read back. The zoom test calls
 * KenBurnsAnimation directly, with no activity.
 */
package com.ralnedor.gpsforthesoul.guide.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.TestServer;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.api.guide.Photo;
import com.ralnedor.gpsforthesoul.api.guide.Text;
import com.ralnedor.gpsforthesoul.home.personal.FavoriteGuides;
import com.ralnedor.gpsforthesoul.home.personal.RecentGuides;
import com.ralnedor.gpsforthesoul.settings.Settings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class GuidePlayerActivityTest {

  /**
   * Base of the served files; photo names appended to it must exist for photos to load.
   */
  private static final String FILES = "http://meditation-app.example/files/";

  @Rule public TestServer api = new TestServer();

  /**
   * One animation frame per second of clock, so seconds(n) plays n seconds of slides; the silent
   * raw tracks and chosen music play as one-minute media, since Robolectric's player doubles its
   * pending events each time looping media ends, and no test runs that long.
   */
  @Before public void setUp() {
    ShadowChoreographer.setPaused(true);
    ShadowChoreographer.setFrameDelay(Duration.ofSeconds(1));
    // Every source, raw or URI, reports a 60000 ms duration and no preparation delay.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
  }

  /**
   * With no URLs, both lists are empty. The fixed uuid lets guides built by separate calls match
   * in favorites and recents, which the tests rely on.
   */
  private static Guide guide(boolean userMade, String... photoUrls) {
    Guide guide = new Guide("3f6c1a52-7d1e-4b8a-9c2f-0a1b2c3d4e01");
    guide.setName("Morning Calm");
    guide.setShareUrl("http://meditation-app.example/guides/3f6c1a52");
    guide.setUserGenerated(userMade);
    List<Photo> photos = new ArrayList<Photo>();
    List<Text> quotes = new ArrayList<Text>();
    for (String url : photoUrls) {
      photos.add(new Photo(url));
      quotes.add(new Text("quote " + quotes.size()));
    }
    guide.setPhotos(photos);
    guide.setText(quotes);
    return guide;
  }

  private static GuidePlayerActivity play(Guide guide) {
    Intent intent = GuidePlayerActivity.getStartIntent(RuntimeEnvironment.getApplication(), guide);
    return Robolectric.buildActivity(GuidePlayerActivity.class, intent).setup().get();
  }

  /**
   * A stock guide with a single photo.
   */
  private static GuidePlayerActivity play() {
    return play(guide(false, FILES + "morning-calm-1.png"));
  }

  /**
   * Uses the application-level injector, the one whose objects the player's settings and lists are
   * checked through.
   */
  private static <T> T get(Class<T> type) {
    return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(type);
  }

  /**
   * One-second steps rather than one long idle, so each one-second frame delay produces its own
   * frame.
   */
  private static void seconds(int n) {
    for (int i = 0; i < n; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
  }

  private static String text(GuidePlayerActivity player, int id) {
    return ((TextView) player.findViewById(id)).getText().toString();
  }

  private static void click(GuidePlayerActivity player, int id) {
    player.findViewById(id).performClick();
  }

  /**
   * Clicks the first child of the content view, where a tap on the screen lands.
   */
  private static void tap(GuidePlayerActivity player) {
    ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0).performClick();
  }

  /**
   * A track change replaces the media player, so this reads the current player's state each time.
   */
  private static State music(GuidePlayerActivity player) {
    return shadowOf(player.getMediaPlayer()).getState();
  }

  @Test public void slidesAndQuotesAdvanceAndLoop() throws Exception {
    GuidePlayerActivity player = play(guide(false, FILES + "morning-calm-1.png",
        FILES + "morning-calm-2.png", FILES + "restful-sleep-1.png"));
    final ImageView first = (ImageView) player.findViewById(R.id.imageView1);
    assertEquals("quote 0", text(player, R.id.textView1));
    assertEquals("quote 1", text(player, R.id.textView2));
    // Thirteen one-second frames move to the second slide.
    seconds(13);
    // Slide 2 plays on the second views while the first ones take slide 3 and its photo.
    assertNotNull(player.findViewById(R.id.imageView2).getAnimation());
    assertEquals("quote 2", text(player, R.id.textView1));
    // The first image view is reused for slide 3 and fetches its photo, so the test waits for a
    // drawable.
    TestServer.waitFor(() -> first.getDrawable() != null);
    // Twelve more seconds, 25 in all, bring slide 1 back on the second views, so the quotes wrap
    // round to quote 0.
    seconds(12);
    assertEquals("quote 0", text(player, R.id.textView2));
  }

  @Test public void theNextSlideStaysHiddenUntilItStarts() {
    GuidePlayerActivity player = play(guide(false, FILES + "morning-calm-1.png",
        FILES + "morning-calm-2.png"));
    // isShown is true only when the view and all its ancestors are visible.
    assertTrue(player.findViewById(R.id.imageView1).isShown());
    assertFalse(player.findViewById(R.id.imageView2).isShown());
    assertFalse(player.findViewById(R.id.textView2).isShown());
    seconds(13);
    assertTrue(player.findViewById(R.id.imageView2).isShown());
    assertTrue(player.findViewById(R.id.textView2).isShown());
  }

  @Test public void stockTrackPlaysAndFastForwardAndRewindChangeIt() {
    GuidePlayerActivity player = play();
    assertEquals(State.STARTED, music(player));
    String track = text(player, R.id.trackName);
    int raw = shadowOf(player.getMediaPlayer()).getSourceResId();
    // The first tap shows the controls; fast forward loads a different raw resource, and rewind
    // returns to the first one.
    tap(player);
    click(player, R.id.fastForward);
    assertNotEquals(track, text(player, R.id.trackName));
    assertNotEquals(raw, shadowOf(player.getMediaPlayer()).getSourceResId());
    click(player, R.id.rewind);
    assertEquals(track, text(player, R.id.trackName));
    assertEquals(raw, shadowOf(player.getMediaPlayer()).getSourceResId());
    // The second tap resumes, and the current track must be started and looping.
    tap(player);
    assertEquals(State.STARTED, music(player));
    assertTrue(player.getMediaPlayer().isLooping());
  }

  @Test public void skippingKeepsTheMusicOnAndSoundOffAndOnReleasesTheOldPlayer() {
    GuidePlayerActivity player = play();
    click(player, R.id.fastForward);
    assertEquals(State.STARTED, music(player));
    MediaPlayer skipped = player.getMediaPlayer();
    // Turning sound off and on builds a new player, so the one held from before the toggle must
    // have been released, ending in END.
    click(player, R.id.sound_toggle);
    click(player, R.id.sound_toggle);
    assertEquals(State.END, shadowOf(skipped).getState());
  }

  @Test public void theCaptionShowsAgainWhenTheGuideResumes() {
    GuidePlayerActivity player = play();
    tap(player);
    // Pause then resume; the quote view must be visible afterwards.
    tap(player);
    assertEquals(View.VISIBLE, player.findViewById(R.id.textView1).getVisibility());
  }

  @Test public void theZoomStopsAtItsMaximumScaleHoweverLongItRuns() {
    KenBurnsAnimation zoom = new KenBurnsAnimation(1000, 1000);
    // Three minutes since the last frame, as while the guide is paused.
    ReflectionHelpers.setField(zoom, "previousTime", System.nanoTime() - 180e9);
    Transformation frame = new Transformation();
    // Time 0 is passed because the zoom measures elapsed time from previousTime rather than from
    // this argument.
    zoom.applyTransformation(0, frame);
    float[] matrix = new float[9];
    frame.getMatrix().getValues(matrix);
    // The limit is 1.13 times 1.25, about 1.4125; a three-minute gap must not push the scale past
    // it.
    assertTrue(matrix[Matrix.MSCALE_X] <= 1.13f * 1.25f);
  }

  @Test public void userGuideLoopsItsOwnMusicAndHidesTrackShareAndFavouriteButtons() {
    // A user-made guide uses content URIs for its photo and its chosen music.
    Guide guide = guide(true, "content://media/external/images/media/1");
    guide.setMusicTrack(new MusicTrack("Rain", "Me", "content://media/external/audio/media/7"));
    GuidePlayerActivity player = play(guide);
    assertEquals(Uri.parse("content://media/external/audio/media/7"),
        shadowOf(player.getMediaPlayer()).getSourceUri());
    assertEquals(State.STARTED, music(player));
    assertTrue(player.getMediaPlayer().isLooping());
    assertEquals("Rain", text(player, R.id.trackName));
    for (int id : new int[] {R.id.fastForward, R.id.rewind, R.id.share, R.id.favorite}) {
      assertEquals(View.INVISIBLE, player.findViewById(id).getVisibility());
    }
    // Playing a user-made guide does not add it to recent guides.
    assertFalse(get(RecentGuides.class).contains(guide));
  }

  @Test public void soundAndBreathingMeterTogglesChangePlaybackAndAreRemembered() {
    GuidePlayerActivity player = play();
    assertEquals(View.VISIBLE, player.findViewById(R.id.breath_indicator).getVisibility());
    click(player, R.id.sound_toggle);
    click(player, R.id.breathing_meter_toggle);
    // Sound off pauses the music, and breathing meter off hides the indicator.
    assertEquals(State.PAUSED, music(player));
    assertEquals(View.GONE, player.findViewById(R.id.breath_indicator).getVisibility());
    Settings settings = get(Settings.class);
    assertFalse(settings.isGuideSoundOn());
    assertFalse(settings.isBreathingMonitorOn());

    // A new player reads the saved settings: both toggles off, music prepared but not started, and
    // the indicator hidden.
    GuidePlayerActivity again = play();
    assertFalse(((ToggleButton) again.findViewById(R.id.sound_toggle)).isChecked());
    assertFalse(((ToggleButton) again.findViewById(R.id.breathing_meter_toggle)).isChecked());
    assertEquals(State.PREPARED, music(again));
    assertEquals(View.GONE, again.findViewById(R.id.breath_indicator).getVisibility());
    // Turning sound back on starts the music and writes the setting to the shared Settings.
    click(again, R.id.sound_toggle);
    assertEquals(State.STARTED, music(again));
    assertTrue(settings.isGuideSoundOn());
  }

  @Test public void tapPausesWithTheOverlayAndTapAgainResumes() {
    GuidePlayerActivity player = play(guide(false, FILES + "morning-calm-1.png",
        FILES + "morning-calm-2.png", FILES + "restful-sleep-1.png"));
    // After two seconds the first slide is still on; while paused, 13 more seconds must not move
    // the quote.
    seconds(2);
    tap(player);
    assertTrue(player.isPauseOverlayVisible());
    assertEquals(State.PAUSED, music(player));
    seconds(13);
    assertEquals("quote 0", text(player, R.id.textView1));
    tap(player);
    assertFalse(player.isPauseOverlayVisible());
    assertEquals(State.STARTED, music(player));
    // After resuming, 13 seconds reach slide 3's quote on the first views, as in the loop test.
    seconds(13);
    assertEquals("quote 2", text(player, R.id.textView1));
  }

  @Test public void favouriteButtonTogglesTheGuideInFavorites() {
    GuidePlayerActivity player = play();
    // A guide built with no photos matches the playing guide in favorites, because both carry the
    // same uuid.
    Guide guide = guide(false);
    FavoriteGuides favorites = get(FavoriteGuides.class);
    click(player, R.id.favorite);
    assertTrue(favorites.contains(guide));
    click(player, R.id.favorite);
    assertFalse(favorites.contains(guide));
  }

  @Test public void stockGuideJoinsRecentAndSharesItsShareText() {
    GuidePlayerActivity player = play();
    // Playing a stock guide adds it to recent guides.
    assertTrue(get(RecentGuides.class).contains(guide(false)));
    click(player, R.id.share);
    // Share opens a chooser around a SEND intent whose text is the name, a spaced dash and the
    // share URL.
    Intent chooser = shadowOf(player).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("Morning Calm - http://meditation-app.example/guides/3f6c1a52",
        send.getStringExtra(Intent.EXTRA_TEXT));
  }
}
