/*
 * Robolectric tests that drive AboutActivity through its list fragment. Clicking rows 0 to 3 opens
 * an HTML page in a web view fragment under that page's title. Row 4 opens the open-source list,
 * and back or up returns to the list and its title. Helpers find fragments by container id and
 * test them with isShown, which needs the fragment's view and all its ancestors to be visible. The
 * main looper is idled after every click and back so fragment changes have applied before checks.
 */
package com.ralnedor.gpsforthesoul.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnedor.gpsforthesoul.R;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

  /**
   * The title the activity shows while the list is up; every return from a detail must restore it.
   */
  private static final String TITLE = "About GPS for the Soul";

  /**
   * JUnit makes a new test instance per test, so each test starts with a fresh activity taken
   * through setup.
   */
  private AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

  @Test public void eachPageShowsItsHtmlWithItsTitleAndBackOrUpReturnsToTheList() throws Exception {
    // Index i of titles and pages belongs to list row i.
    String[] titles = {"About Ralnedor", "Disclaimer", "EULA", "Privacy Policy"};
    int[] pages = {R.raw.about_ralnedor, R.raw.disclaimer, R.raw.eula, R.raw.privacy_policy};
    for (int i = 0; i < pages.length; i++) {
      click(i);
      assertEquals(titles[i], about.getTitle());
      assertTrue(shown(R.id.fragment_webview));
      assertFalse(shown(R.id.fragment_about_list));
      // The web view must receive the raw resource's text exactly as stored.
      assertEquals(IOUtils.toString(about.getResources().openRawResource(pages[i])),
          shadowOf(webView()).getLastLoadDataWithBaseURL().data);
      // Rows 0 and 2 leave through the back button and rows 1 and 3 through the action bar's up
      // item, so both ways back are covered.
      if (i % 2 == 0) {
        about.onBackPressed();
      } else {
        shadowOf(about).clickMenuItem(android.R.id.home);
      }
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(TITLE, about.getTitle());
      assertTrue(shown(R.id.fragment_about_list));
      assertFalse(shown(R.id.fragment_webview));
    }
  }

  @Test public void openSourceLibrariesListsTheCreditedProjectsWithTheirLogos() {
    click(4);
    assertEquals("Open Source Libraries", about.getTitle());
    assertTrue(shown(R.id.fragment_open_source_list));
    ListView list = ((OpenSourceListFragment) fragment(R.id.fragment_open_source_list)).getListView();
    // One row per project, in the same order as OpenSourceProject.projects.
    assertEquals(OpenSourceProject.projects.size(), list.getCount());
    for (int i = 0; i < list.getCount(); i++) {
      OpenSourceProject project = OpenSourceProject.projects.get(i);
      // Passing a null convertView makes the adapter build a fresh row for each position.
      View row = list.getAdapter().getView(i, null, list);
      assertEquals(project.getName(), ((TextView) row.findViewById(R.id.txt_project_name)).getText().toString());
      assertEquals(project.getLink(), ((TextView) row.findViewById(R.id.txt_project_link)).getText().toString());
      ImageView logo = (ImageView) row.findViewById(R.id.img_project);
      // The logo must be the drawable made from the project's own resource id.
      assertEquals(project.getResId(), shadowOf(logo.getDrawable()).getCreatedFromResId());
    }
    about.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shown(R.id.fragment_about_list));
    assertFalse(shown(R.id.fragment_open_source_list));
  }

  @Test public void afterARotationWithADetailOpenTheListShowsAndOneBackLeaves() {
    ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
    about = controller.get();
    click(1);
    // recreate returns a new activity instance; reassigning about makes the helpers look at it
    // rather than the destroyed one.
    about = controller.recreate().get();
    assertTrue(shown(R.id.fragment_about_list));
    assertFalse(shown(R.id.fragment_webview));
    about.onBackPressed();
    // A finishing activity after one back means no detail was left to pop after the rotation.
    assertTrue(about.isFinishing());
  }

  private void click(int row) {
    ListView list = ((AboutListFragment) fragment(R.id.fragment_about_list)).getListView();
    // Clicks by position alone; the view argument is null and the id equals the row.
    list.performItemClick(null, row, row);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private Fragment fragment(int id) {
    return about.getSupportFragmentManager().findFragmentById(id);
  }

  private boolean shown(int id) {
    // Throws if no fragment or view exists for the id, so a missing fragment fails the test.
    return fragment(id).getView().isShown();
  }

  private WebView webView() {
    return (WebView) ((ViewGroup) fragment(R.id.fragment_webview).getView()).getChildAt(0); // the fragment's wrapper
  }
}
