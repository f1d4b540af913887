/*
 * Opens articles the way a user would, from the Articles tab of the home screen's Discover page,
 * with the API served by TestServer. It then checks what EntryActivity shows and where its links
 * lead. open finds the Discover fragment by the tag FragmentPagerAdapter gives page 0, waits for
 * the list to fill, and clicks the row with the wanted id. It then builds the entry screen from
 * the intent the home activity started. Ad targeting is read from BannerAdManager's private config
 * field by reflection.
 */
package com.ralnedor.gpsforthesoul.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.VideoView;

import com.garvevo.mobilesdk.publisher.configuration.GenericAdConfiguration;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.TestServer;
import com.ralnedor.gpsforthesoul.ad.BannerAdManager;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.entry.slideshow.SlideshowActivity;
import com.ralnedor.gpsforthesoul.home.GuideListAdapter;
import com.ralnedor.gpsforthesoul.home.HomeActivity;
import com.ralnedor.gpsforthesoul.home.discover.DiscoverFragment;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

  /**
   * The article page each entry loads, plus a slideshow link and a video link that the entry's web
   * view client must each route to their own screen.
   */
  private static final String ARTICLE = "http://meditation-app.example/files/article1.html";
  private static final String SLIDESHOW = "http://meditation-app.example/mobile/v1/slideshows/5001";
  private static final String CLIP = "http://meditation-app.example/files/clip.mp4";

  @Rule public TestServer api = new TestServer();

  private HomeActivity home;

  @Before public void startHome() {
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
  }

  /** Taps the article in the Discover page's Articles tab and starts the screen it opens. */
  static EntryActivity open(HomeActivity home, String id) throws Exception {
    // onDiscover never reads its view, so null is enough to page to Discover.
    home.onDiscover(null);
    DiscoverFragment discover = (DiscoverFragment) home.getSupportFragmentManager()
        .findFragmentByTag("android:switcher:" + R.id.home_view_pager + ":0");
    discover.getTabs().findViewWithTag("Articles").performClick();
    GuideListAdapter adapter = discover.getGuideListAdapter();
    // The tab is filled asynchronously from the server; this test data yields exactly two
    // articles.
    TestServer.waitFor(() -> adapter.getCount() == 2);
    ListView list = discover.getList();
    for (int i = 0; i < adapter.getCount(); i++) {
      if (id.equals(((Guide) adapter.getItem(i)).getId())) {
        // List positions run one ahead of adapter indexes here, so row i of the adapter is clicked
        // at i + 1.
        list.performItemClick(null, i + 1, 0);
      }
    }
    // Robolectric records started activities instead of launching them; reading the next one also
    // consumes it, so each open sees only its own intent.
    Intent intent = shadowOf(home).getNextStartedActivity();
    return Robolectric.buildActivity(EntryActivity.class, intent).setup().get();
  }

  private static WebViewClient client(EntryActivity entry) {
    return shadowOf((WebView) entry.findViewById(R.id.entry_webview)).getWebViewClient();
  }

  @SuppressWarnings("unchecked")
  private Map<String, String> adKeyValues() throws Exception {
    // Fetched through the home activity's injector, and the tests expect the entry screens to
    // update this same instance.
    BannerAdManager manager = RoboGuice.getInjector(home).getInstance(BannerAdManager.class);
    Field config = BannerAdManager.class.getDeclaredField("config");
    config.setAccessible(true);
    // The configuration's key-value map holds the targeting the entry screen set for the banner.
    return ((GenericAdConfiguration) config.get(manager)).getKeyValueParameters();
  }

  @Test public void articleShowsItsPageAndItsAdOnlyWhenAdSafe() throws Exception {
    // Article 1002 is not ad-safe: its banner is gone and no targeting values are set.
    EntryActivity unsafe = open(home, "1002");
    assertEquals(View.GONE, unsafe.findViewById(R.id.adView).getVisibility());
    assertTrue(adKeyValues().isEmpty());

    EntryActivity entry = open(home, "1001");
    WebView webView = (WebView) entry.findViewById(R.id.entry_webview);
    assertEquals(ARTICLE, shadowOf(webView).getLastLoadedUrl());
    // Article 1001 is ad-safe, so its id and tags are passed on as targeting.
    assertEquals("1001", adKeyValues().get("articleid"));
    assertEquals("[stillness, breathing]", adKeyValues().get("editags"));
    // The stand-in has no ad to give, so the banner is hidden again.
    assertEquals(View.INVISIBLE, entry.findViewById(R.id.adView).getVisibility());
  }

  @Test public void linksOpenTheSlideshowTheVideoOrTheBrowser() throws Exception {
    EntryActivity entry = open(home, "1001");
    WebView webView = (WebView) entry.findViewById(R.id.entry_webview);

    // Returning true keeps the web view from loading the slideshow itself; instead
    // SlideshowActivity starts with the link in its slideshowUrl extra.
    assertTrue(client(entry).shouldOverrideUrlLoading(webView, SLIDESHOW));
    Intent slideshow = shadowOf(entry).getNextStartedActivity();
    assertEquals(SlideshowActivity.class.getName(), slideshow.getComponent().getClassName());
    assertEquals(SLIDESHOW, slideshow.getStringExtra("slideshowUrl"));

    client(entry).shouldOverrideUrlLoading(webView, CLIP);
    Intent video = shadowOf(entry).getNextStartedActivity();
    // Building the player from the started intent shows the clip's URI reached the VideoView and
    // playback was started.
    VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
    ShadowVideoView videoView = shadowOf((VideoView) player.findViewById(R.id.videoView));
    assertEquals(CLIP, videoView.getVideoURIString());
    assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());

    // A link that is neither a slideshow nor a video goes out as an ACTION_VIEW intent with the
    // link as its data.
    client(entry).shouldOverrideUrlLoading(webView, "mailto:team@meditation-app.example");
    Intent browser = shadowOf(entry).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals("mailto:team@meditation-app.example", browser.getDataString());
  }
}
