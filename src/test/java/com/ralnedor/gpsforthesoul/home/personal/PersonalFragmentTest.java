/*
 * Tests the Personal page at pager position 2, with guides put into the favourite, recent and
 * own-guide lists through the app's RoboGuice injector before home is built. The long test
 * switches tabs by child index, opens the guide creator and the download screen, then edits and
 * deletes an own guide through its row's popup menu. The second test presses D-pad keys past the
 * list's ends to check that presses only ever open the guide. Row names are read from the adapter
 * inside the list's header wrapper, so header and footer never count.
 */
package com.ralnedor.gpsforthesoul.home.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.inject.Injector;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.api.guide.GuideType;
import com.ralnedor.gpsforthesoul.api.guide.ItemType;
import com.ralnedor.gpsforthesoul.api.guide.Photo;
import com.ralnedor.gpsforthesoul.api.guide.Text;
import com.ralnedor.gpsforthesoul.guide.creator.GuideCreatorActivity;
import com.ralnedor.gpsforthesoul.guide.player.GuideDownloadActivity;
import com.ralnedor.gpsforthesoul.home.HomeActivity;
import com.ralnedor.gpsforthesoul.util.DocumentStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

  /**
   * Builds a minimal guide whose id doubles as its name: a standard guide item with one photo and
   * one empty text; mine decides whether it counts as user generated.
   */
  private static Guide guide(String id, boolean mine) {
    Guide guide = new Guide(id);
    guide.setName(id);
    guide.setUserGenerated(mine);
    guide.setType(GuideType.STANDARD);
    guide.setItemType(ItemType.GUIDE);
    guide.getPhotos().add(new Photo("content://media/external/images/media/5"));
    guide.getText().add(new Text());
    return guide;
  }

  private static List<String> names(ListView list) {
    // The list carries header and footer views, so rows come from the wrapped adapter, where
    // position 0 is the first guide.
    ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < adapter.getCount(); i++) {
      // Each row is inflated fresh with no recycled view and its guide_name text is read.
      names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.guide_name)).getText().toString());
    }
    return names;
  }

  @Test public void tabsShowTheSavedListsAndAUserGuideIsAddedEditedDeletedAndOpened() {
    // The lists come from the same injector the activity uses, so what is added here shows on the
    // page.
    Injector injector = RoboGuice.getInjector(RuntimeEnvironment.getApplication());
    injector.getInstance(FavoriteGuides.class).add(guide("fav", false));
    injector.getInstance(RecentGuides.class).add(guide("recent", false));
    injector.getInstance(MyGuides.class).add(guide("mine", true));
    Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.ralnedor.gpsforthesoul");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
    ShadowActivity shadowHome = shadowOf(home);
    home.onPersonal(null);
    View page = home.getSupportFragmentManager()
        .findFragmentByTag("android:switcher:" + R.id.home_view_pager + ":2").getView();
    ListView list = (ListView) page.findViewById(android.R.id.list);
    ViewGroup tabs = (ViewGroup) page.findViewById(R.id.tabs);
    View addGuide = page.findViewById(R.id.home_add_guide);

    // The page opens on favourites; the add button shows only on the own-guides tab.
    assertEquals(Arrays.asList("fav"), names(list));
    assertEquals(View.GONE, addGuide.getVisibility());
    // Tab children by index: 2 shows recent guides and 1 shows own guides.
    tabs.getChildAt(2).performClick();
    assertEquals(Arrays.asList("recent"), names(list));
    assertEquals(View.GONE, addGuide.getVisibility());
    tabs.getChildAt(1).performClick();
    assertEquals(Arrays.asList("mine"), names(list));
    assertEquals(View.VISIBLE, addGuide.getVisibility());

    addGuide.performClick();
    assertEquals(GuideCreatorActivity.class.getName(), shadowHome.getNextStartedActivity().getComponent().getClassName());

    // The position just after the headers is the first guide row.
    list.performItemClick(null, list.getHeaderViewsCount(), 0);
    assertEquals(GuideDownloadActivity.class.getName(), shadowHome.getNextStartedActivity().getComponent().getClassName());

    ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    // The row's menu button opens a popup; ShadowPopupMenu hands back the latest one shown.
    rows.getView(0, null, list).findViewById(R.id.guide_menu).performClick();
    PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
    // The listener is called directly; edit starts the creator, which is built to check that it
    // got the guide's name.
    shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_edit));
    GuideCreatorActivity creator = Robolectric.buildActivity(GuideCreatorActivity.class,
        shadowHome.getNextStartedActivity()).setup().get();
    assertEquals("mine", ((TextView) creator.findViewById(R.id.guideName)).getText().toString());

    // A fresh MyGuides over a new DocumentStore proves the delete was saved, and the list must
    // empty as well.
    shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_delete));
    assertFalse(new MyGuides(new DocumentStore(home)).contains(guide("mine", true)));
    assertEquals(0, names(list).size());
  }

  @Test public void keysMoveAndPressOnlyOnGuidesNotOnTheHeaderOrFooter() {
    // One favourite gives a single guide row between the header and the footer.
    RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(FavoriteGuides.class).add(guide("fav", false));
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    home.onPersonal(null);
    ListView list = (ListView) home.getSupportFragmentManager()
        .findFragmentByTag("android:switcher:" + R.id.home_view_pager + ":2").getView().findViewById(android.R.id.list);
    list.requestFocus();
    int down = KeyEvent.KEYCODE_DPAD_DOWN, up = KeyEvent.KEYCODE_DPAD_UP, press = KeyEvent.KEYCODE_DPAD_CENTER;
    // Both presses must land on the single guide row, since focus cannot rest on the header or the
    // footer.
    for (int key : new int[] {down, down, press, up, up, press}) { // past the footer, then above the header
      list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
      list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }
    // One download screen start is expected for each of the two presses.
    for (int i = 0; i < 2; i++) {
      assertEquals(GuideDownloadActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
  }
}
