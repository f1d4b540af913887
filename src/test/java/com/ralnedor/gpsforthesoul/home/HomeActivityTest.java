/*
 * Checks the home screen's three-page pager and its sponsor area, launching HomeActivity with the
 * package's launch intent. launch is shared with StartHome, so both start home the same way.
 */
package com.ralnedor.gpsforthesoul.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.home.center.CenterFragment;
import com.ralnedor.gpsforthesoul.home.discover.DiscoverFragment;
import com.ralnedor.gpsforthesoul.home.personal.PersonalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

  /**
   * Builds HomeActivity and runs it through setup, from create to visible, with this package's
   * launch intent.
   */
  static HomeActivity launch() {
    Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.ralnedor.gpsforthesoul");
    return Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
  }

  @Test public void startsOnTheCentrePageBetweenDiscoverAndPersonal() {
    HomeActivity home = launch();
    ViewPager pager = (ViewPager) home.findViewById(R.id.home_view_pager);
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals(1, pager.getCurrentItem());
    Class<?>[] pages = {DiscoverFragment.class, CenterFragment.class, PersonalFragment.class};
    for (int i = 0; i < pages.length; i++) {
      // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, which finds
      // the fragment at each position.
      Fragment page = home.getSupportFragmentManager()
          .findFragmentByTag("android:switcher:" + R.id.home_view_pager + ":" + i);
      assertTrue(pages[i].isInstance(page));
      // Only the centre page's left edge equals the pager's scroll, so only it is on screen; e.g.
      // with pages one width W apart, page 1 sits at W and the scroll is W.
      assertEquals(i == 1, page.getView().getLeft() == pager.getScrollX());
    }
    assertTrue(home.findViewById(R.id.navigation_icons).isShown());
  }

  @Test public void sponsorLogoIsHiddenWhenNoAdComes() {
    HomeActivity home = launch();
    // getRootView reaches the whole window, so the ad views are found wherever they sit.
    View center = home.findViewById(R.id.navigation_icons).getRootView();
    // With no ad, both the ad and its label stay INVISIBLE and so keep their space in the layout.
    assertEquals(View.INVISIBLE, center.findViewById(R.id.adView).getVisibility());
    assertEquals(View.INVISIBLE, center.findViewById(R.id.presentedBy).getVisibility());
  }
}
