package com.ralnedor.gpsforthesoul.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.TestServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (README): launches the home screen as the launcher does, against the API
 * stand-in, and saves screenshots of the centre and Discover pages under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHome {

  @Rule public TestServer api = new TestServer();

  @Test public void start() throws Exception {
    final HomeActivity home = HomeActivityTest.launch();
    // The navigation icons fade in over the first four seconds from the first frame.
    save(home, "target/home.png");
    // Five seconds clears the four-second fade; the second save overwrites the first file.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    save(home, "target/home.png");
    home.onDiscover(null);
    final View discover = home.getSupportFragmentManager()
        .findFragmentByTag("android:switcher:" + R.id.home_view_pager + ":0").getView();
    // The tab views sit inside the first child of the tabs container.
    final ViewGroup tabs = (ViewGroup) ((ViewGroup) discover.findViewById(R.id.tabs)).getChildAt(0);
    // Tabs come from the API, so more than two means the categories have arrived.
    TestServer.waitFor(() -> tabs.getChildCount() > 2);
    tabs.getChildAt(0).performClick();
    TestServer.waitFor(() -> ((ListView) discover.findViewById(android.R.id.list)).getCount() > 2);
    // Lets list rows and animations settle before the screenshot.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    save(home, "target/home-discover.png");
  }

  private static void save(HomeActivity home, String file) throws Exception {
    // No video frames reach a TextureView here, which then paints white over the black window.
    home.findViewById(R.id.home_video_background).setVisibility(View.INVISIBLE);
    View root = home.getWindow().getDecorView();
    // Animations run on the window's drawing time, which only a real frame would move on.
    Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
    // Reflection on a private framework field; a rename of mAttachInfo or mDrawingTime breaks
    // this.
    ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
    // createBitmap throws on zero width or height, so the window must already be laid out.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(file)) {
      // compress returns false on failure; PNG is lossless, so the quality of 100 has no effect.
      assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
    }
  }
}
