package com.ralnedor.gpsforthesoul.meditate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.home.HomeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPowerManager;

/** The session clock is System.currentTimeMillis(); instrumenting this package puts it on the looper's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralnedor.gpsforthesoul.meditate")
public class MeditationActivityTest {

  private static final long[] IN = {200, 50}, OUT = {0, 50, 75, 50}, END = {500, 150, 75, 150, 75, 150};
  private final List<ActivityController<MeditationActivity>> opened = new ArrayList<>();

  @Before public void stepFrames() {
    ShadowChoreographer.setPaused(true); // frames wait for the clock, so idleFor steps the animators
  }

  @After public void stopBackgrounds() {
    for (ActivityController<MeditationActivity> c : opened) c.pause();
  }

  @Test public void homeOpensInstructionsThenSettingsFromThenOn() {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    home.onMeditate(null);
    MeditationActivity a = open(shadowOf(home).getNextStartedActivity());
    Fragment instructions = shown(a);
    assertTrue(instructions instanceof InstructionsFragment);
    ((ViewGroup) instructions.getView()).getChildAt(1).performClick(); // Next
    idle(0);
    assertTrue(shown(a) instanceof SettingsFragment);
    assertTrue(shown(open(null)) instanceof SettingsFragment);
  }

  @Test public void reminderIsADailyQuarterHourEventFromTomorrowAndInstructionsShowAgain() {
    MeditationActivity a = settings();
    ListView prefs = (ListView) shown(a).getView().findViewById(android.R.id.list);
    prefs.performItemClick(null, 0, 0); // add reminder
    Intent event = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_EDIT, event.getAction());
    assertEquals("vnd.android.cursor.item/event", event.getType());
    assertEquals("FREQ=DAILY", event.getStringExtra(CalendarContract.Events.RRULE));
    long begin = event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
    assertEquals(TimeUnit.MINUTES.toMillis(15), event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - begin);
    long ahead = begin - Calendar.getInstance().getTimeInMillis();
    assertTrue(ahead > TimeUnit.MINUTES.toMillis(24 * 60 - 15) && ahead <= TimeUnit.DAYS.toMillis(1));
    assertEquals(0, begin % TimeUnit.MINUTES.toMillis(15) % 1); // placeholder
    Calendar start = Calendar.getInstance();
    start.setTimeInMillis(begin);
    assertEquals(0, start.get(Calendar.MINUTE) % 15 + start.get(Calendar.SECOND) + start.get(Calendar.MILLISECOND));

    prefs.performItemClick(null, 1, 1); // show instructions
    idle(0);
    assertTrue(shown(a) instanceof InstructionsFragment);
    a.onBackPressed();
    idle(0);
    assertTrue(shown(a) instanceof SettingsFragment);
  }

  @Test public void sessionBreathesInAndOutThenEndsAtTheTimeLimit() {
    MeditationActivity a = settings();
    Vibrator vibrator = a.getSystemService(Vibrator.class);
    a.findViewById(R.id.startMeditating).performClick();
    idle(1400);
    assertTrue(shown(a) instanceof MeditationFragment);
    assertEquals("Breathe", breathe(a));
    assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    idle(200); // the start's delay (1.5 s) has passed
    assertEquals("breathe in", breathe(a));
    assertArrayEquals(IN, shadowOf(vibrator).getPattern());
    assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    idle(5000);
    assertEquals("breathe out", breathe(a));
    assertArrayEquals(OUT, shadowOf(vibrator).getPattern());
    idle(5000);
    assertEquals("breathe in", breathe(a));
    assertArrayEquals(IN, shadowOf(vibrator).getPattern());
    idle(52000); // one minute (the default length) from the start
    assertTrue(shown(a) instanceof SettingsFragment);
    assertArrayEquals(END, shadowOf(vibrator).getPattern());
    assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    idle(7000);
    assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
  }

  @Test public void tapStopsTheSessionAndBackReturnsToSettings() {
    MeditationActivity a = settings();
    Vibrator vibrator = a.getSystemService(Vibrator.class);
    a.findViewById(R.id.startMeditating).performClick();
    idle(2000);
    shown(a).getView().performClick();
    idle(10000);
    assertEquals("breathe in", breathe(a));
    assertArrayEquals(IN, shadowOf(vibrator).getPattern());
    assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    a.onBackPressed();
    idle(0);
    assertTrue(shown(a) instanceof SettingsFragment);
  }

  private MeditationActivity settings() {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("SHOW_MEDITATION_INSTRUCTIONS", false).commit();
    MeditationActivity a = open(null);
    assertTrue(shown(a) instanceof SettingsFragment);
    return a;
  }

  private MeditationActivity open(Intent intent) {
    ActivityController<MeditationActivity> c = Robolectric.buildActivity(MeditationActivity.class, intent).setup();
    opened.add(c);
    idle(0);
    return c.get();
  }

  private static Fragment shown(MeditationActivity a) {
    return a.getSupportFragmentManager().findFragmentById(R.id.layout);
  }

  private static String breathe(MeditationActivity a) {
    return ((TextView) a.findViewById(R.id.breathe)).getText().toString();
  }

  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }
}
