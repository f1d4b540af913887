/*
 * Robolectric tests that open SettingsActivity, click rows of its preference list, and then check
 * the stored value in two places: through the injected Settings object or SharedPreferences, and
 * on a newly opened activity.
 */
package com.ralnedor.gpsforthesoul.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

  /**
   * Each call builds a new activity and runs setup(), which takes it through create, start, resume
   * and visible. A second call therefore reads only what an earlier screen persisted.
   */
  private static SettingsActivity open() {
    return Robolectric.buildActivity(SettingsActivity.class).setup().get();
  }

  @Test public void guideSoundSwitchShowsTheStoredValueAndTurningItOffIsWhatThePlayerReads() {
    SettingsActivity screen = open();
    Settings settings = RoboGuice.getInjector(screen).getInstance(Settings.class);
    SwitchPreference sound = (SwitchPreference) screen.findPreference(Settings.Keys.GUIDE_SOUND_ON.name());
    assertTrue(sound.isChecked());
    // Position 1 is expected to be the guide-sound switch. Clicking a switch row flips it and
    // writes the new value to its key.
    screen.getListView().performItemClick(null, 1, 1);
    assertFalse(settings.isGuideSoundOn());
    // A freshly opened screen shows the switch off, so the change was stored and not only held by
    // the first screen's view.
    assertFalse(((SwitchPreference) open().findPreference(Settings.Keys.GUIDE_SOUND_ON.name())).isChecked());
  }

  @Test public void homeVideoChoiceIsStoredUnderItsSettingsKeyAndShownOnReopening() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    prefs.edit().putString("default_video", "").commit(); // none chosen yet, else Aurora (the default) is no change
    // Row 0 is expected to be the home-video list; clicking it opens its choice dialog.
    open().getListView().performItemClick(null, 0, 0);
    shadowOf(Looper.getMainLooper()).idle(); // the choices are drawn
    ListView choices = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
    choices.performItemClick(null, 0, 0); // Aurora
    shadowOf(Looper.getMainLooper()).idle(); // the dialog closes and stores the choice
    // The value is read under the enum constant's name, so the preference key must equal
    // DEFAULT_HOME_VIDEO.name(). The stored value is the file name, not the label shown in the
    // dialog.
    assertEquals("aurora.mp4", prefs.getString(Settings.Keys.DEFAULT_HOME_VIDEO.name(), null));
    assertEquals("aurora.mp4", ((ListPreference) open().findPreference(Settings.Keys.DEFAULT_HOME_VIDEO.name())).getValue()); // reopened
  }
}
