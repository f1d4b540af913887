/*
 * A popup menu for one user-made guide, built from the menu_user_guide_item resource. It sends the
 * edit and delete items to the given listener with that guide. The favorites argument is taken in
 * but not used here.
 */
package com.ralnedor.gpsforthesoul.home;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.home.personal.FavoriteGuides;

public class UserGuidePopupMenu extends PopupMenu {

  public UserGuidePopupMenu(final Context context, View anchor, final GuidePopupMenuListener listener, FavoriteGuides favorites, final Guide guide) {
    super(context, anchor);
    final Menu menu = getMenu();
    getMenuInflater().inflate(R.menu.menu_user_guide_item, menu);
    setOnMenuItemClickListener(new OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_edit:
          listener.editGuide(guide);
          break;
        case R.id.action_delete:
          listener.deleteGuide(guide);
          break;
        default:
          break;
        }
        // Every click counts as handled, ids with no match included, so the event goes no further.
        return true;
      }
    });
  }
}
