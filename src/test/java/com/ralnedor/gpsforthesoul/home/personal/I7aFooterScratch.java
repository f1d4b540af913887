package com.ralnedor.gpsforthesoul.home.personal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class I7aFooterScratch {
  @Test public void tapFooter() {
    Guide g = new Guide("fav"); g.setName("fav");
    RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(FavoriteGuides.class).add(g);
    Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ralnedor.gpsforthesoul");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
    home.onPersonal(null);
    shadowOf(Looper.getMainLooper()).idle();
    View page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_view_pager + ":2").getView();
    ListView list = (ListView) page.findViewById(android.R.id.list);
    System.out.println("children " + list.getChildCount() + " h=" + list.getHeight());
    for (int i = 0; i < list.getChildCount(); i++) System.out.println(list.getChildAt(i) + " " + list.getChildAt(i).getTop() + "-" + list.getChildAt(i).getBottom());
    View footer = list.getChildAt(Integer.getInteger("row", 2));
    g.setItemType(com.ralnedor.gpsforthesoul.api.guide.ItemType.GUIDE);
    float y = (footer.getTop() + footer.getBottom()) / 2f;
    long t = SystemClock.uptimeMillis();
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
    try { shadowOf(Looper.getMainLooper()).idle(); } catch (Throwable e) { e.printStackTrace(System.out); }
    try { System.out.println("next " + shadowOf(home).getNextStartedActivity()); } catch (Throwable e) { e.printStackTrace(System.out); }
  }
}
