/*
 * Checks the guide model. One JSON sample is parsed with the app's shared Gson setup, passed
 * through a Parcel, then written back to JSON and parsed again, and all three copies must agree
 * field by field. Other tests check that Category compares, hashes and sorts by name, and that
 * Text's setter replaces the shown quote and an empty Text shows an empty string.
 */
package com.ralnedor.gpsforthesoul.api.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;
import com.ralnedor.gpsforthesoul.api.gson.SoulGsonBuilder;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideModelTest {

  private static final Gson GSON = SoulGsonBuilder.build();
  /**
   * The keys are snake_case, such as item_type and music_track, and the shared Gson must map them
   * onto the model's fields.
   */
  private static final String JSON = "{\"uuid\":\"u1\",\"item_type\":\"guide\",\"name\":\"Calm\","
      + "\"text\":[{\"text\":\"Breathe.\",\"author\":\"Anon\"}],"
      + "\"photos\":[{\"assets\":{\"phone\":\"http://x/p.png\"}}],"
      + "\"categories\":[{\"name\":\"Sleep\"}],\"images\":{\"image\":\"http://x/i.png\"},"
      + "\"music_track\":{\"title\":\"Aria\",\"artist\":\"A\",\"filename\":\"aria.mp3\"}}";

  @Test public void guideSurvivesParcelAndGsonRoundTrip() {
    Guide parsed = GSON.fromJson(JSON, Guide.class);
    Parcel parcel = Parcel.obtain();
    parcel.writeParcelable(parsed, 0);
    // Rewinds to the start so the read sees what was just written.
    parcel.setDataPosition(0);
    Guide parcelled = parcel.readParcelable(Guide.class.getClassLoader());
    // Writing the parcelled copy back to JSON and parsing it again covers serialization of an
    // object built by the Parcel path.
    Guide stored = GSON.fromJson(GSON.toJson(parcelled), Guide.class);

    for (Guide g : Arrays.asList(parsed, parcelled, stored)) {
      assertEquals("u1", g.getUniqueId());
      assertFalse(g.isEntry());
      assertEquals("Breathe.", g.getText().get(0).toString());
      assertEquals("http://x/p.png", g.getPhotos().get(0).getAssets().getPhone());
      // A newly made Category matches only because categories are equal by name, which the next
      // test checks.
      assertTrue(g.isCategory(Category.forName("Sleep")));
      assertEquals("http://x/i.png", g.getImage());
      assertEquals("aria.mp3", g.getMusicTrack().filename);
    }
  }

  @Test public void categoriesAreEqualByNameAndSortByName() {
    Category sleep = Category.forName("Sleep");
    assertEquals(sleep, Category.forName(sleep.getName()));
    assertNotEquals(sleep, Category.forName("Calm"));
    // A set of size 1 shows that hashCode agrees with equals for two categories with the same
    // name.
    assertEquals(1, new HashSet<Category>(Arrays.asList(sleep, Category.forName("Sleep"))).size());
    Category[] sorted = {sleep, Category.forName("Calm"), Category.forName("Focus")};
    // Sorting uses Category's natural order: Calm, Focus, Sleep.
    Arrays.sort(sorted);
    assertEquals("Calm", sorted[0].getName());
    assertEquals("Sleep", sorted[2].getName());
  }

  @Test public void settingTextReplacesTheShownQuote() {
    Text quote = new Text("Be here.", "Anon");
    quote.setText("Let go.");
    assertEquals("Let go.", quote.toString());
    assertEquals("", new Text().toString());
  }
}
