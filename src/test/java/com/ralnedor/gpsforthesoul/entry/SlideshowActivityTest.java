/*
 * Drives SlideshowActivity under Robolectric against replies from the TestServer rule, then checks
 * pages, titles, taps, sharing and the thumbnail grid. Each test calls start first, which builds
 * the activity and waits for its signal to count down before touching the pager. The page and text
 * helpers read from whatever page the adapter reports as current, so they depend on setCurrentItem
 * having been called. The show field is the shared state, and only start fills it. Two shadows
 * stand in for platform parts the host cannot run: a package monitor that registers nothing for
 * the whole class, and a GIF decoder that records bytes for one test.
 */
package com.ralnedor.gpsforthesoul.entry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserHandle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.ActivityChooserModel;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.TestServer;
import com.ralnedor.gpsforthesoul.api.SoulApi;
import com.ralnedor.gpsforthesoul.api.gson.SoulGsonBuilder;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.api.slideshow.Slideshow;
import com.ralnedor.gpsforthesoul.entry.slideshow.SlideshowActivity;
import com.ralnedor.gpsforthesoul.entry.slideshow.SlideshowViewPagerAdapter;
import com.ralnedor.gpsforthesoul.entry.slideshow.ThumbnailActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import roboguice.RoboGuice;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SlideshowActivityTest.ShadowPackageMonitor.class)
public class SlideshowActivityTest {

  /**
   * The share provider's chooser model watches package changes, through a package-manager call
   * that Robolectric's SDK 35 package manager does not answer; here it watches nothing.
   */
  @Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
  public static class ShadowPackageMonitor {
    @Implementation protected void register(Context context, UserHandle user, Handler handler) {
    }
  }

  /**
   * Base of the slideshow URLs; start appends the id, so start("5001") requests slideshow 5001.
   */
  private static final String SLIDESHOWS = "http://meditation-app.example/mobile/v1/slideshows/";
  /**
   * Share URL set on the guide; the share test expects it after the guide name and a spaced dash.
   */
  private static final String ARTICLE = "http://meditation-app.example/files/article1.html";

  @Rule public TestServer api = new TestServer();

  /**
   * Activity under test; it is set only by start and is null until then, so page, text and tap
   * must run after start.
   */
  private SlideshowActivity show;

  /**
   * Builds a named guide with a share URL and launches the slideshow through the activity's own
   * launch intent. It then waits until the activity's signal reaches zero, which the tests treat
   * as the end of loading whether the load succeeded or failed (id 9999 ends with no adapter).
   */
  private void start(String id) throws Exception {
    Guide guide = new Guide("1001");
    guide.setName("Five Minutes of Stillness");
    guide.setShareUrl(ARTICLE);
    Intent intent = SlideshowActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), guide,
        SLIDESHOWS + id);
    // setup() drives the activity through create, start and resume and makes it visible, so the
    // pager exists once this returns.
    show = Robolectric.buildActivity(SlideshowActivity.class, intent).setup().get();
    TestServer.waitFor(() -> show.getSignal().getCount() == 0);
  }

  /**
   * The cast assumes the pager holds a SlideshowViewPagerAdapter; after a failed load the adapter
   * is null and this call throws.
   */
  private View page() {
    return ((SlideshowViewPagerAdapter) show.getPager().getAdapter()).getCurrentPage();
  }

  private String text(int id) {
    return ((TextView) page().findViewById(id)).getText().toString();
  }

  @Test public void showsAPageForEachSlideNumberedInTheTitle() throws Exception {
    start("5001");
    ViewPager pager = show.getPager();
    // The 5001 reply has five slides, which the checks below show to be an image, a tweet, a
    // quote, a video and an animated GIF, in that order.
    assertEquals(5, pager.getAdapter().getCount());
    // The title is the position plus one over the count, so item 0 reads 1/5.
    assertEquals("1/5", show.getActionBar().getTitle());
    View progress = ((ViewGroup) pager.getParent()).getChildAt(1); // not a page's
    assertEquals(View.GONE, progress.getVisibility());
    assertTrue(page().findViewById(R.id.slideshow_imageview) instanceof PhotoView);
    assertEquals("A still lake", text(R.id.txtTitle));

    // Passing false switches the page at once, so the title and current page update without idling
    // the looper.
    pager.setCurrentItem(1, false);
    assertEquals("2/5", show.getActionBar().getTitle());
    assertEquals("Ten quiet minutes before work. Read more", text(R.id.slideshow_tweet_user_tweet));
    assertEquals("— @quietreader", text(R.id.slideshow_tweet_screen_name));
    pager.setCurrentItem(2, false);
    assertEquals("Quiet the mind and the soul will speak.", text(R.id.slideshow_quote_text));
    pager.setCurrentItem(4, false);
    assertEquals("5/5", show.getActionBar().getTitle());
    assertEquals("Breathing", text(R.id.txtTitle));
    // The GIF view is checked by the source URL it keeps as its tag, not by anything drawn.
    assertEquals("http://meditation-app.example/files/slide-anim.gif",
        page().findViewById(R.id.animated_gif_view).getTag());

    pager.setCurrentItem(3, false);
    assertEquals("Waves", text(R.id.txtTitle));
    // The play button starts VideoActivity with the clip in the VIDEO_URL extra; Robolectric
    // records the intent instead of launching it.
    page().findViewById(R.id.slideshow_video_play_button).performClick();
    Intent video = shadowOf(show).getNextStartedActivity();
    assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
    assertEquals("http://meditation-app.example/files/clip.mp4", video.getStringExtra("VIDEO_URL"));
  }

  /**
   * Robolectric's host has no GIF decoder (Movie.decodeStream is native and answers null in both
   * of its graphics modes), so this keeps the bytes that the GIF view hands to it.
   */
  @Implements(Movie.class)
  public static class ShadowMovie {
    /**
     * Bytes of the last stream passed to decodeStream; it stays null until a GIF page has loaded.
     */
    static byte[] decoded;

    /**
     * Reads the whole stream into decoded and returns null, which is what the host decoder
     * returns, so the view goes down the same path as it would without this shadow.
     */
    @Implementation protected static Movie decodeStream(InputStream is) throws IOException {
      decoded = IOUtils.toByteArray(is);
      return null;
    }
  }

  /**
   * Applies to this test only, alongside the class-level package monitor shadow.
   */
  @Test @Config(shadows = ShadowMovie.class)
  public void theGifPageHandsTheServedGifToItsView() throws Exception {
    start("5001");
    show.getPager().setCurrentItem(4, false);
    View progress = page().findViewById(R.id.progressBar);
    // The GIF page's own progress bar is hidden once its load ends, so decoded is only read after
    // that.
    TestServer.waitFor(() -> progress.getVisibility() == View.GONE);
    // The path is relative to the working directory, so the test must run from the project root.
    assertArrayEquals(FileUtils.readFileToByteArray(
        new File("stubs/soul-api/data/files/slide-anim.gif")), ShadowMovie.decoded);
  }

  @Test public void aTapTogglesTheCaptionAndTheActionBar() throws Exception {
    start("5001");
    // Each tap waits out the double-tap timeout, so two taps in a row are read as two single taps:
    // the first hides the caption and action bar, and the second brings them back.
    tap();
    assertEquals(View.GONE, page().findViewById(R.id.llCaption).getVisibility());
    assertFalse(show.getActionBar().isShowing());
    tap();
    assertEquals(View.VISIBLE, page().findViewById(R.id.llCaption).getVisibility());
    assertTrue(show.getActionBar().isShowing());
  }

  /**
   * Sends a down and an up at one point 50 ms apart, then runs the main looper past the double-tap
   * timeout plus 50 ms, so a single tap can be confirmed.
   */
  private void tap() {
    long now = SystemClock.uptimeMillis();
    View pager = show.getPager();
    pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
    pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
    shadowOf(Looper.getMainLooper())
        .idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
  }

  @Test public void sharesTheArticleAndTheGridReturnsToTheChosenSlide() throws Exception {
    start("5001");
    // getIntent returns the intent the activity set on its share provider, which is found through
    // the default history file name.
    Intent share = ActivityChooserModel
        .get(show, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("Five Minutes of Stillness - " + ARTICLE, share.getStringExtra(Intent.EXTRA_TEXT));

    // clickMenuItem returns true only if the activity handled the grid item.
    assertTrue(shadowOf(show).clickMenuItem(R.id.menu_gridView));
    ShadowActivity.IntentForResult grid = shadowOf(show).getNextStartedActivityForResult();
    // The grid activity is built by hand from the recorded intent, because Robolectric does not
    // launch started activities.
    ThumbnailActivity thumbnails =
        Robolectric.buildActivity(ThumbnailActivity.class, grid.intent).setup().get();
    GridView gridView = (GridView) thumbnails.findViewById(R.id.gridView);
    assertEquals(5, gridView.getCount());
    // Clicking position 3 picks the fourth slide; the thumbnail activity sets its result and
    // finishes.
    gridView.performItemClick(null, 3, 3);
    assertTrue(thumbnails.isFinishing());
    // Hands the grid's result code and intent back to the slideshow, which moves the pager to item
    // 3, titled 4/5.
    shadowOf(show).receiveResult(grid.intent, shadowOf(thumbnails).getResultCode(),
        shadowOf(thumbnails).getResultIntent());
    assertEquals(3, show.getPager().getCurrentItem());
    assertEquals("4/5", show.getActionBar().getTitle());
  }

  @Test public void aReusedImagePageIgnoresTheReplyForItsOldSlide() throws Exception {
    start("5001");
    // Counts finished requests for the two slide images only; failed requests count too.
    final AtomicInteger replies = new AtomicInteger();
    RoboGuice.getInjector(show).getInstance(SoulApi.class).getQueue().addRequestFinishedListener(
        request -> replies.addAndGet(request.getUrl().matches(".*/(article1|missing).png") ? 1 : 0));
    SlideshowViewPagerAdapter pages =
        RoboGuice.getInjector(show).getInstance(SlideshowViewPagerAdapter.class);
    // A separate adapter from the injector gets a two-slide slideshow directly, without the
    // activity's own load.
    pages.init(SoulGsonBuilder.build().fromJson("{'slideimages':[" + slide("article1.png") + ","
        + slide("missing.png") + "]}", Slideshow.class), show, null);
    ViewGroup pager = new FrameLayout(show);
    // A view destroyed at position 0 is reused for position 1, as assertSame checks.
    View page = (View) pages.instantiateItem(pager, 0);
    pages.destroyItem(pager, 0, page);
    assertSame(page, pages.instantiateItem(pager, 1));
    ImageView photo = (ImageView) page.findViewById(R.id.slideshow_imageview);
    Drawable placeholder = photo.getDrawable();
    // After both replies, the late reply for slide 0's image must not have replaced the
    // placeholder shown for slide 1.
    TestServer.waitFor(() -> replies.get() == 2);
    assertSame(placeholder, photo.getDrawable());
  }

  /**
   * JSON for one image slide with an empty caption and the given file name.
   */
  private static String slide(String file) {
    return "{'type':'image','caption':'','slideimage_url':'http://meditation-app.example/files/"
        + file + "'}";
  }

  @Test public void aSlideshowThatFailsToLoadShowsNoPagesAndNoProgress() throws Exception {
    // Slideshow 9999 fails to load; start still returns because the signal counts down on failure.
    start("9999");
    assertNull(show.getPager().getAdapter());
    assertEquals(View.GONE, show.findViewById(R.id.progressBar).getVisibility());
  }
}
