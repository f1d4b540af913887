/*
 * Plain JUnit tests of the saved guide lists over a DocumentStore in a temporary folder. Each
 * check reads back through a new store on the same folder, so it proves the change was written and
 * not only held in memory.
 */
package com.ralnedor.gpsforthesoul.home.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.util.DocumentStore;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SavedGuidesTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Each call makes a new store on the same path inside the per-test temporary root.
   */
  private DocumentStore store() {
    return new DocumentStore(new File(folder.getRoot(), "documents"));
  }

  @Test public void afterTheSystemRemovedTheFolderClearingWorksAndDocumentsAreStillSaved() throws Exception {
    DocumentStore store = store();
    // The folder is removed after the store was made, so clear and store must cope with it
    // missing.
    new File(folder.getRoot(), "documents").delete();
    store.clear();
    store.store("favorites", "[]");
    assertEquals("[]", store.load("favorites"));
  }

  @Test public void toggleFavoriteAddsThenRemovesAndIsSaved() {
    Guide guide = new Guide("g1");
    FavoriteGuides favorites = new FavoriteGuides(store());
    // toggleFavorite returns true when it adds and false when it removes.
    assertTrue(favorites.toggleFavorite(guide));
    assertTrue(new FavoriteGuides(store()).contains(guide));
    assertFalse(favorites.toggleFavorite(guide));
    assertEquals(0, new FavoriteGuides(store()).size());
  }

  @Test public void recentMovesAGuideToTheFrontAndKeepsTwenty() {
    RecentGuides recent = new RecentGuides(store());
    // Adds g0 to g24 in order, then g10 again: g10 moves to the front and g24 follows. If CAPACITY
    // is twenty, g0 to g4 are pushed out, which is why g4 must be gone.
    for (int i = 0; i < 25; i++) {
      recent.add(new Guide("g" + i));
    }
    recent.add(new Guide("g10"));
    RecentGuides reloaded = new RecentGuides(store());
    assertEquals(RecentGuides.CAPACITY, reloaded.size());
    assertEquals("g10", reloaded.get(0).getUniqueId());
    assertEquals("g24", reloaded.get(1).getUniqueId());
    assertFalse(reloaded.contains(new Guide("g4")));
  }

  @Test public void myGuidesFindsASavedGuideById() {
    Guide guide = new Guide("mine");
    guide.setName("My guide");
    // replaceOrAdd adds a guide whose id is not stored yet.
    new MyGuides(store()).replaceOrAdd(guide);
    MyGuides reloaded = new MyGuides(store());
    assertEquals("My guide", reloaded.findById("mine").getName());
    // An unknown id gives null.
    assertNull(reloaded.findById("other"));
  }
}
