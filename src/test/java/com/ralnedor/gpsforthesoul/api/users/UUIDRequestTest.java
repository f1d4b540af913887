/*
 * Runs the sign-up request against the local API server that TestServer starts. Each test first
 * requests an OAuth token through SoulApi and waits until Settings holds it, then queues a
 * UUIDRequest with that token and waits for the callback. signUp returns whatever the callback
 * received, either the response or the failure, and each test casts it to the type it expects.
 */
package com.ralnedor.gpsforthesoul.api.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.android.volley.VolleyError;
import com.ralnedor.gpsforthesoul.TestServer;
import com.ralnedor.gpsforthesoul.api.Callback;
import com.ralnedor.gpsforthesoul.api.SoulApi;
import com.ralnedor.gpsforthesoul.api.URLs;
import com.ralnedor.gpsforthesoul.api.oauth.OAuthResponse;
import com.ralnedor.gpsforthesoul.settings.Settings;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.inject.Injector;
import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class UUIDRequestTest {

  /**
   * The rule starts the server before each test, stops it after, and routes HTTP through it by
   * proxy settings.
   */
  @Rule public TestServer server = new TestServer();

  /**
   * The application's own injector, so SoulApi, Settings and URLs are the instances the app would
   * use, and the token SoulApi obtains appears in this Settings.
   */
  private final Injector injector = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication());
  private final SoulApi api = injector.getInstance(SoulApi.class);
  private final Settings settings = injector.getInstance(Settings.class);

  private Object signUp(String fullname) throws Exception {
    // Both callbacks are empty because the test watches Settings for the token instead.
    api.requestOAuthToken(new Callback<OAuthResponse>() {
      @Override public void onSuccess(OAuthResponse response) {}
      @Override public void onFailure(Throwable t) {}
    });
    // waitFor idles the main looper between checks, letting Volley deliver the token response, and
    // fails after ten seconds.
    TestServer.waitFor(() -> settings.getOAuthToken() != null);
    // Written by the callback and read by the waiting loop; null means no answer yet, so a
    // callback handed null would leave the wait to time out.
    final AtomicReference<Object> result = new AtomicReference<Object>();
    api.getQueue().add(new UUIDRequest(settings.getOAuthToken(), injector.getInstance(URLs.class)
        .getUUIDUrl(), "ann@example.com", fullname, "secret", new Callback<UUIDResponse>() {
          @Override public void onSuccess(UUIDResponse response) {
            result.set(response);
          }

          @Override public void onFailure(Throwable t) {
            result.set(t);
          }
        }));
    TestServer.waitFor(() -> result.get() != null);
    return result.get();
  }

  @Test public void signsAUserUp() throws Exception {
    UUIDResponse response = (UUIDResponse) signUp("Ann Example");
    assertNotNull(response.getAccessToken().toString());
    // 36 characters is the length of a UUID in its hyphenated text form: 32 hex digits and 4
    // hyphens.
    assertEquals(36, response.getUUID().toString().length());
  }

  @Test public void aMissingFieldReachesOnFailure() throws Exception {
    VolleyError error = (VolleyError) signUp("");
    // An empty full name is refused with status 400, which reaches onFailure as a VolleyError
    // carrying the network response.
    assertEquals(400, error.networkResponse.statusCode);
  }
}
