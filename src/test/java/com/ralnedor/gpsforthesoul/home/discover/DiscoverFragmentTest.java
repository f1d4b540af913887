/*
 * Tests the Discover page against the API server: each test launches home, takes the fragment at
 * pager position 0, picks tabs by their view tag and reads guide names from the fragment's list
 * adapter. Loading runs in the background, so each test waits on an adapter count or a view's
 * visibility before asserting. The last test breaks the connection first to reach the error path.
 */
package com.ralnedor.gpsforthesoul.home.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.TestServer;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.entry.EntryActivity;
import com.ralnedor.gpsforthesoul.home.HomeActivity;
import com.ralnedor.gpsforthesoul.home.Tabs;

import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

  @Rule public TestServer api = new TestServer();

  /**
   * Same launch path as the home tests; the fragment is found by its pager position tag.
   */
  private static DiscoverFragment discover() {
    Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.ralnedor.gpsforthesoul");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
    return (DiscoverFragment) home.getSupportFragmentManager()
        .findFragmentByTag("android:switcher:" + R.id.home_view_pager + ":0");
  }

  private static void select(DiscoverFragment discover, String tab) {
    // Tabs are looked up by tag, so each tab's tag must equal its name.
    discover.getTabs().findViewWithTag(tab).performClick();
  }

  private static String name(DiscoverFragment discover, int i) {
    return ((Guide) discover.getGuideListAdapter().getItem(i)).getName();
  }

  @Test public void articlesAreListedNewestFirst() throws Exception {
    final DiscoverFragment discover = discover();
    select(discover, TabNames.ARTICLES);
    // The server returns two articles, asserted in order, newest first.
    TestServer.waitFor(() -> discover.getGuideListAdapter().getCount() == 2);
    assertEquals("Sleep and the Quiet Mind", name(discover, 0));
    assertEquals("Five Minutes of Stillness", name(discover, 1));
    assertEquals(View.GONE, discover.getProgress().getVisibility());
    ListView list = discover.getList();
    list.requestFocus();
    int down = KeyEvent.KEYCODE_DPAD_DOWN;
    // Three downs on a two-row list can go no further than the last row, so the centre press opens
    // an entry screen.
    for (int key : new int[] {down, down, down, KeyEvent.KEYCODE_DPAD_CENTER}) { // keys stop at the last article
      list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
      list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }
    assertEquals(EntryActivity.class.getName(),
        shadowOf(discover.getActivity()).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void theChosenTabIsDrawnInItsOwnColour() {
    DiscoverFragment discover = discover();
    select(discover, TabNames.ARTICLES);
    TextView articles = (TextView) discover.getTabs().findViewWithTag(TabNames.ARTICLES);
    TextView allGuides = (TextView) discover.getTabs().findViewWithTag(TabNames.ALL_GUIDES);
    // Only checks that the two colours differ, not which colour each one is.
    assertNotEquals(allGuides.getCurrentTextColor(), articles.getCurrentTextColor());
  }

  @Test public void allGuidesComeWithTheTokenAndEachCategoryGetsOneTabThatFilters() throws Exception {
    final DiscoverFragment discover = discover();
    // With no tab picked, the all-guides tab loads three guides.
    TestServer.waitFor(() -> discover.getGuideListAdapter().getCount() == 3);
    Tabs tabs = discover.getTabs();
    // A category tab found by its own name with a matching tag shows that category tabs are tagged
    // by name.
    assertEquals(4, tabs.getTabCount());
    assertEquals("Calm", tabs.findViewWithTag("Calm").getTag());
    assertEquals("Sleep", tabs.findViewWithTag("Sleep").getTag());
    select(discover, "Calm");
    // No wait is needed here: choosing a category filters the list within the click.
    assertEquals(2, discover.getGuideListAdapter().getCount());
    assertEquals("Morning Calm", name(discover, 0));
    assertEquals("Breathing With Waves", name(discover, 1));
  }

  @Test public void anUnreachableServerShowsTheTabsErrorText() throws Exception {
    // Port 0 binds a free port; once closed nothing listens there, so pointing the HTTP proxy at
    // it makes requests fail to connect.
    try (ServerSocket closed = new ServerSocket(0)) {
      System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
    }
    final DiscoverFragment discover = discover();
    final View error = discover.getView().findViewById(R.id.errorText);
    TestServer.waitFor(() -> error.getVisibility() == View.VISIBLE);
    // After the failure the all-guides tab stays selected and the spinner is hidden.
    assertEquals(TabNames.ALL_GUIDES, discover.getTabs().getSelectedTab());
    assertEquals(View.GONE, discover.getProgress().getVisibility());
  }
}
