package com.ralnedor.gpsforthesoul;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

import soulapi.SoulApiServer;

/**
 * Starts the API stand-in on loopback and points the JVM's HTTP proxy at it, so the app's own URLs
 * reach it; waitFor runs the main looper until the app has heard back.
 */
public class TestServer extends ExternalResource {

  public SoulApiServer server;

  @Override protected void before() throws Throwable {
    // Port 0 lets the system pick a free port, read back through port().
    server = SoulApiServer.start(0);
    // Only plain HTTP uses these properties; HTTPS has its own.
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", Integer.toString(server.port()));
  }

  @Override protected void after() {
    // Cleared so later tests are not routed to a stopped server.
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
    server.stop();
  }

  public static void waitFor(Callable<Boolean> condition) throws Exception {
    // Gives up after ten seconds.
    long end = System.currentTimeMillis() + 10000;
    while (!condition.call()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      // Sleeps so background threads can progress, then runs what they posted to the main looper.
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
