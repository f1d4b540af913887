/*
 * Hosts the three home pages in a ViewPager whose adapter builds each page from the PAGES array,
 * over a video background that follows the pager's scrolling. Pages register themselves as
 * HomeFragmentChangeListener. On each page selection, every registered listener hears onVisible if
 * it is an instance of the selected page's class, and onNotVisible otherwise. On every resume
 * after the first, each listener is asked to refreshContent. Guide taps are routed by kind to an
 * entry, video or download screen, and the popup menu's edit and delete choices land here too;
 * delete removes the guide from MyGuides and then refreshes every page.
 */
package com.ralnedor.gpsforthesoul.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.about.AboutActivity;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.entry.EntryActivity;
import com.ralnedor.gpsforthesoul.guide.creator.GuideCreatorActivity;
import com.ralnedor.gpsforthesoul.guide.player.GuideDownloadActivity;
import com.ralnedor.gpsforthesoul.guide.video.GuideVideoActivity;
import com.ralnedor.gpsforthesoul.home.center.CenterFragment;
import com.ralnedor.gpsforthesoul.home.discover.DiscoverFragment;
import com.ralnedor.gpsforthesoul.home.personal.MyGuides;
import com.ralnedor.gpsforthesoul.home.personal.PersonalFragment;
import com.ralnedor.gpsforthesoul.meditate.MeditationActivity;
import com.ralnedor.gpsforthesoul.settings.SettingsActivity;
import com.ralnedor.gpsforthesoul.util.LruImageCache;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.InjectView;

/**
 * The launcher: the Discover, Center and Personal pages in a ViewPager over a panning video.
 */
public class HomeActivity extends RoboFragmentActivity implements HomeActivityListener, GuidePopupMenuListener {

  /**
   * These indexes must match where DiscoverFragment and PersonalFragment sit in PAGES; reordering
   * PAGES without changing them sends onDiscover and onPersonal to the wrong page.
   */
  private static final int DISCOVER_PAGE = 0;
  private static final int PERSONAL_PAGE = 2;
  /**
   * Page order; a listener belongs to the page whose class it is.
   */
  private static final Class<?>[] PAGES = {DiscoverFragment.class, CenterFragment.class, PersonalFragment.class};

  @InjectView(R.id.home_video_background)
  private HomeVideoBackground homeVideoBackground;
  @InjectView(R.id.home_view_pager)
  private ViewPager viewPager;
  @Inject
  private MyGuides myGuides;

  /**
   * Registered pages in the order they were added; an ArrayList allows duplicates, so a page added
   * twice is told everything twice, and one remove drops only one copy.
   */
  private final List<HomeFragmentChangeListener> listeners = new ArrayList<HomeFragmentChangeListener>();
  /**
   * One cache for the activity's lifetime, handed to every page through getImageCache, so bitmaps
   * one page loads can be reused by the others.
   */
  private final ImageLoader.ImageCache imageCache = new LruImageCache();
  /**
   * False until the first onResume, which directly follows onCreate; that first resume skips
   * restarting the video and refreshing pages, and every later resume does both.
   */
  private boolean resumedBefore;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);

    // FragmentPagerAdapter keeps the fragments it has added under a tag built from the pager id
    // and position, and calls getItem only for a position it has no fragment for yet, so each page
    // class is instantiated by name at most once while that fragment exists.
    viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override public Fragment getItem(int position) {
        return Fragment.instantiate(HomeActivity.this, PAGES[position].getName());
      }

      @Override public int getCount() {
        return PAGES.length;
      }
    });
    homeVideoBackground.setViewPagerAndTexture(viewPager);
    // The background took the pager's only listener slot, so this listener replaces it and
    // passes every call on.
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        homeVideoBackground.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }

      // For example, selecting position 2 gives onVisible to a PersonalFragment listener and
      // onNotVisible to Discover and Center listeners; a listener that is none of the page classes
      // always gets onNotVisible.
      @Override public void onPageSelected(int position) {
        homeVideoBackground.onPageSelected(position);
        for (HomeFragmentChangeListener listener : listeners) {
          if (PAGES[position].isInstance(listener)) {
            listener.onVisible();
          } else {
            listener.onNotVisible();
          }
        }
      }

      @Override public void onPageScrollStateChanged(int state) {
        homeVideoBackground.onPageScrollStateChanged(state);
      }
    });
  }

  @Override protected void onResume() {
    super.onResume();
    if (resumedBefore) {
      homeVideoBackground.playVideo();
      refreshContent();
    }
    resumedBefore = true;
  }

  /**
   * The video is paused on every pause, but onResume only restarts it from the second resume
   * onward.
   */
  @Override protected void onPause() {
    super.onPause();
    homeVideoBackground.pauseVideo();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    homeVideoBackground.onDestroy();
  }

  @Override public void addHomeFragmentChangeListener(HomeFragmentChangeListener listener) {
    listeners.add(listener);
  }

  @Override public void removeHomeFragmentChangeListener(HomeFragmentChangeListener listener) {
    listeners.remove(listener);
  }

  @Override public ImageLoader.ImageCache getImageCache() {
    return imageCache;
  }

  /**
   * Entry is tested before video, so a guide reporting both opens as an entry; anything that is
   * neither goes to the download screen.
   */
  @Override public void openGuide(Guide guide) {
    if (guide.isEntry()) {
      EntryActivity.startActivity(this, guide);
    } else if (guide.isVideo()) {
      GuideVideoActivity.startActivity(this, guide);
    } else {
      GuideDownloadActivity.startActivity(this, guide);
    }
  }

  @Override public void editGuide(Guide guide) {
    GuideCreatorActivity.startActivity(this, guide);
  }

  /**
   * The refresh after removal lets every registered page drop the deleted guide from its list
   * straight away.
   */
  @Override public void deleteGuide(Guide guide) {
    myGuides.remove(guide);
    refreshContent();
  }

  /**
   * The view argument is never read, so a caller may pass null, as EntryActivityTest does with
   * onDiscover.
   */
  public void onMeditate(View view) {
    MeditationActivity.startActivity(this);
  }

  public void onSettings(View view) {
    startActivity(SettingsActivity.getLaunchIntent(this));
  }

  public void onAbout(View view) {
    AboutActivity.openActivity(this);
  }

  /**
   * Passing true scrolls smoothly, and the change of page reaches onPageSelected above, which
   * updates the background and the listeners.
   */
  public void onDiscover(View view) {
    viewPager.setCurrentItem(DISCOVER_PAGE, true);
  }

  public void onPersonal(View view) {
    viewPager.setCurrentItem(PERSONAL_PAGE, true);
  }

  public void onAddGuide(View view) {
    GuideCreatorActivity.startActivity(this);
  }

  private void refreshContent() {
    for (HomeFragmentChangeListener listener : listeners) {
      listener.refreshContent();
    }
  }
}
