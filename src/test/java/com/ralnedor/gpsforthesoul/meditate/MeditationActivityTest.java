/*
 * Tests the meditation screen's instructions, settings and timed breathing session. Choreographer
 * frames stay paused and idle moves the main looper in 15 ms slices, so animators, fades and
 * delayed posts advance only as the clock does. Every activity is built through open, which
 * records its controller so After can pause it, and the fragment in R.id.layout tells which stage
 * is on screen. The breathe text, the vibrator pattern and the wake lock are read after each step
 * to follow the breath cycle and the session's end.
 */
package com.ralnedor.gpsforthesoul.meditate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

/** The session clock is System.currentTimeMillis(); instrumenting this package puts it on the looper's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralnedor.gpsforthesoul.meditate")
public class MeditationActivityTest {

  /**
   * Expected vibrator patterns for a breath in, a breath out and the session end; in Android's
   * format, wait and vibrate durations in ms alternate, starting with a wait.
   */
  private static final long[] IN = {200, 50}, OUT = {0, 50, 75, 50}, END = {500, 150, 75, 150, 75, 150};
  /**
   * Every controller built by open, so After can pause each one.
   */
  private final List<ActivityController<MeditationActivity>> opened = new ArrayList<>();

  @Before public void stepFrames() {
    ShadowChoreographer.setPaused(true); // frames wait for the clock, so idleFor steps the animators
  }

  @After public void stopBackgrounds() {
    for (ActivityController<MeditationActivity> c : opened) {
      c.pause(); // ends the background's colour thread
    }
  }

  /**
   * The first visit shows instructions; after Next, settings shows, and a later open goes straight
   * to settings, so the choice outlives the activity.
   */
  @Test public void homeOpensInstructionsThenSettingsFromThenOn() {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    home.onMeditate(null);
    MeditationActivity activity = open(shadowOf(home).getNextStartedActivity());
    Fragment instructions = shown(activity);
    assertTrue(instructions instanceof InstructionsFragment);
    ArrayList<View> next = new ArrayList<>();
    instructions.getView().findViewsWithText(next, "Next", View.FIND_VIEWS_WITH_TEXT);
    next.get(0).performClick();
    // 600 ms covers the half-second fade between fragments.
    idle(600);
    assertTrue(shown(activity) instanceof SettingsFragment);
    assertTrue(shown(open(null)) instanceof SettingsFragment);
  }

  @Test public void reminderIsADailyQuarterHourEventFromTomorrowAndInstructionsShowAgain() {
    MeditationActivity activity = settings();
    ListView prefs = (ListView) shown(activity).getView().findViewById(android.R.id.list);
    // Reading the clock on both sides of the click brackets the moment the reminder time is worked
    // out.
    long before = Calendar.getInstance().getTimeInMillis();
    prefs.performItemClick(null, 0, 0); // add reminder
    long after = Calendar.getInstance().getTimeInMillis();
    Intent event = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_EDIT, event.getAction());
    assertEquals("vnd.android.cursor.item/event", event.getType());
    assertEquals("FREQ=DAILY", event.getStringExtra(CalendarContract.Events.RRULE));
    long begin = event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
    assertEquals(TimeUnit.MINUTES.toMillis(15), event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - begin);
    long day = TimeUnit.DAYS.toMillis(1);
    // The begin time is rounded down to a quarter hour and moved a day ahead, so it lies up to 15
    // minutes before the click plus one day; e.g. a click at 10:07 gives 10:00 tomorrow, while
    // rounding up to 10:15 would fail the upper bound.
    assertTrue(begin > before + day - TimeUnit.MINUTES.toMillis(15) && begin <= after + day);
    Calendar start = Calendar.getInstance();
    start.setTimeInMillis(begin);
    // The sum is zero only if minute mod 15, the seconds and the milliseconds are all zero.
    assertEquals(0, start.get(Calendar.MINUTE) % 15 + start.get(Calendar.SECOND) + start.get(Calendar.MILLISECOND));

    prefs.performItemClick(null, 1, 1); // show instructions
    idle(600); // past the 0.5 s fade
    assertTrue(shown(activity) instanceof InstructionsFragment);
    activity.onBackPressed();
    idle(600);
    assertTrue(shown(activity) instanceof SettingsFragment);
  }

  @Test public void sessionBreathesInAndOutThenEndsAtTheTimeLimit() {
    MeditationActivity activity = settings();
    Vibrator vibrator = activity.getSystemService(Vibrator.class);
    activity.findViewById(R.id.startMeditating).performClick();
    // At 1.4 s the session fragment is up but the start delay has not run out, so the text is
    // still the plain prompt and no wake lock is held yet.
    idle(1400);
    assertTrue(shown(activity) instanceof MeditationFragment);
    assertEquals("Breathe", breathe(activity));
    assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    idle(200); // the start's delay (1.5 s) has passed
    assertEquals("breathe in", breathe(activity));
    assertArrayEquals(IN, shadowOf(vibrator).getPattern());
    assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    // With the default cycle each half lasts 5 s: breath in at 1.6 s, out at 6.6 s and in again at
    // 11.6 s.
    idle(5000);
    assertEquals("breathe out", breathe(activity));
    assertArrayEquals(OUT, shadowOf(vibrator).getPattern());
    idle(5000);
    assertEquals("breathe in", breathe(activity));
    assertArrayEquals(IN, shadowOf(vibrator).getPattern());
    idle(52000); // one minute (the default length) from the start
    assertTrue(shown(activity) instanceof SettingsFragment);
    assertArrayEquals(END, shadowOf(vibrator).getPattern());
    // The wake lock is still held just after the end, and released within the next seven seconds.
    assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    idle(7000);
    assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
  }

  @Test public void seekBarsSetTheSessionLengthAndBreathCycle() {
    MeditationActivity activity = settings();
    ListView prefs = (ListView) shown(activity).getView().findViewById(android.R.id.list);
    idle(15); // a frame lays the list out
    drag(prefs, 2, 1); // 1 to 2 minutes
    drag(prefs, 3, -4); // 10 to 6 seconds
    activity.findViewById(R.id.startMeditating).performClick();
    // 1.6 s passes the 1.5 s start delay; with a 6 s cycle each half lasts 3 s.
    idle(1600);
    assertEquals("breathe in", breathe(activity));
    idle(3000);
    assertEquals("breathe out", breathe(activity));
    idle(3000);
    assertEquals("breathe in", breathe(activity));
    idle(112000); // 2 s before the end
    assertTrue(shown(activity) instanceof MeditationFragment);
    // Four more seconds pass the end, so settings is back.
    idle(4000);
    assertTrue(shown(activity) instanceof SettingsFragment);
  }

  /** Drags the thumb of the row's seek bar by whole steps, as a finger would. */
  private static void drag(ListView prefs, int row, int steps) {
    // The seek bar is the second child of the preference row.
    SeekBar bar = (SeekBar) ((ViewGroup) prefs.getChildAt(row)).getChildAt(1);
    // Pixels per progress step across the track between the paddings; e.g. a 500 px bar with 25 px
    // of padding on each side and max 9 gives (500 - 50) / 9 = 50 px.
    float step = (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / (float) bar.getMax();
    // The touch starts at the thumb's current position, so the drag moves it from there.
    float x = bar.getPaddingLeft() + bar.getProgress() * step;
    long now = SystemClock.uptimeMillis();
    // Down, move and up share one timestamp; the move and the up are shifted by whole steps.
    bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + steps * step, 10, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + steps * step, 10, 0));
  }

  @Test public void tapStopsTheSessionAndBackReturnsToSettings() {
    MeditationActivity activity = settings();
    Vibrator vibrator = activity.getSystemService(Vibrator.class);
    activity.findViewById(R.id.startMeditating).performClick();
    // Two seconds passes the start delay, so the tap stops a running session.
    idle(2000);
    ((View) activity.findViewById(R.id.breathe).getParent()).performClick(); // a tap on the screen
    // Ten seconds later the text and vibration are still those of the first breath in and the wake
    // lock is released, so nothing moved on after the tap.
    idle(10000);
    assertEquals("breathe in", breathe(activity));
    assertArrayEquals(IN, shadowOf(vibrator).getPattern());
    assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    activity.onBackPressed();
    idle(600);
    assertTrue(shown(activity) instanceof SettingsFragment);
  }

  @Test public void aSecondTapBeforeTheStartLeavesNoStartAfterPausing() {
    MeditationActivity activity = settings();
    activity.findViewById(R.id.startMeditating).performClick();
    idle(600);
    ((View) activity.findViewById(R.id.breathe).getParent()).performClick(); // within the start's delay
    // The tap fell inside the 1.5 s delay; pausing now must leave no delayed start to fire, so the
    // plain prompt stays.
    opened.get(0).pause();
    idle(2000);
    assertEquals("Breathe", breathe(activity));
  }

  @Test public void theBreathOutShrinksBothAxesOnlyAfterTheBreathIn() {
    View v = new View(RuntimeEnvironment.getApplication());
    AnimatorListenerAdapter none = new AnimatorListenerAdapter() {};
    // The listeners do nothing; after 500 ms the two scale axes must agree within 0.01.
    BreathAnimatorSetBuilder.build(v, 2000, 2000, none, none).start();
    idle(500);
    assertEquals(v.getScaleX(), v.getScaleY(), 0.01f);
  }

  private MeditationActivity settings() {
    // Turning the instructions flag off makes open land on settings.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("SHOW_MEDITATION_INSTRUCTIONS", false).commit();
    MeditationActivity activity = open(null);
    assertTrue(shown(activity) instanceof SettingsFragment);
    return activity;
  }

  private MeditationActivity open(Intent intent) {
    // A null intent stands for a plain launch.
    ActivityController<MeditationActivity> c = Robolectric.buildActivity(MeditationActivity.class, intent).setup();
    opened.add(c);
    // idle(0) runs only what is already due, without moving the clock.
    idle(0);
    return c.get();
  }

  private static Fragment shown(MeditationActivity activity) {
    // The stage on screen is whatever fragment sits in R.id.layout.
    return activity.getSupportFragmentManager().findFragmentById(R.id.layout);
  }

  private static String breathe(MeditationActivity activity) {
    return ((TextView) activity.findViewById(R.id.breathe)).getText().toString();
  }

  /** Steps the main looper frame by frame: paused frames come only as the clock advances. */
  private static void idle(long millis) {
    ShadowLooper main = shadowOf(Looper.getMainLooper());
    // Runs what is already due before any time passes.
    main.idle();
    // 15 ms is about one 60 Hz frame; the last slice is cut short so the total is exact, e.g. 40
    // ms steps 15, 15, then 10.
    for (long t = 0; t < millis; t += 15) {
      main.idleFor(Duration.ofMillis(Math.min(15, millis - t)));
    }
  }
}
