/*
 * Robolectric tests for MRAIDView. Each test puts an inline ad view into a FrameLayout that
 * already holds one placeholder child, so the ad's own slot is index 1. Tests then act as the
 * page's script would and check both the view's state and the last JavaScript it evaluated. Resize
 * requests go through the private mraidViewCallback field, reached by reflection, and the main
 * looper is idled after each step so posted work has run before assertions. Covered: load,
 * visibility, an accepted resize and a refused one, repeated resize and reset, page prompts, and a
 * load that fails.
 */
package com.garvevo.mobilesdk.publisher.view.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garvevo.mobilesdk.commons.monitors.DeviceMonitors;
import com.garvevo.mobilesdk.publisher.bridge.controllers.Controller;
import com.garvevo.mobilesdk.publisher.configuration.GenericAdConfiguration;
import com.garvevo.mobilesdk.publisher.model.internal.Ad;
import com.garvevo.mobilesdk.publisher.model.internal.AdType;
import com.garvevo.mobilesdk.publisher.model.internal.ResizeProperties;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowJsPromptResult;

@RunWith(RobolectricTestRunner.class)
public class MRAIDViewTest {
  private static final String AD_URL = "http://ads.example/banner.html";

  private FrameLayout container;
  private MRAIDView view;

  @Before public void setUp() {
    ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
    Activity activity = controller.get();
    // Only the ad type and HTML URI are overridden; every other getter keeps Ad's own behaviour.
    Ad ad = new Ad() {
      @Override public AdType getAdType() {
        return AdType.MRAID;
      }

      @Override public String getHtmlURI() {
        return AD_URL;
      }
    };
    view = new MRAIDView(activity, new Controller.Dimensions(), new GenericAdConfiguration("app"), new DeviceMonitors(), ad);
    container = new FrameLayout(activity);
    // The placeholder puts the ad at index 1, which the resize tests use to prove the view goes
    // back into its own slot rather than being appended.
    container.addView(new View(activity));
    container.addView(view, new FrameLayout.LayoutParams(300, 50));
    activity.setContentView(container);
    // Moving the activity to resumed and visible gets the view attached and shown before any test
    // runs.
    controller.start().resume().visible();
  }

  @Test public void loadsTheAdAndTellsThePageItsPlacement() {
    loadAd();
    assertEquals(AD_URL, shadowOf(view).getLastLoadedUrl());
    assertEquals(ViewState.DEFAULT, view.getViewState());
    // After the load, the last script the view runs tells the page its placement is inline.
    assertEquals("javascript: mraid.setPlacementType('inline')", lastJavaScript());
  }

  @Test public void tellsThePageWhenItIsHiddenOrShown() {
    view.setVisibility(View.INVISIBLE);
    assertFalse(view.isViewable());
    // Both visibility changes reach the page, each as the most recent script.
    assertEquals("javascript: mraid.setViewable(false);", lastJavaScript());

    view.setVisibility(View.VISIBLE);
    assertEquals("javascript: mraid.setViewable(true);", lastJavaScript());
  }

  @Test public void resizeMovesTheAdOverTheScreenAndCloseResizePutsItBack() throws Exception {
    loadAd();
    // 200x100 is at least 50 pixels on both sides, so the view accepts it.
    pageAsksForResize(200, 100);

    assertEquals(ViewState.RESIZED, view.getViewState());
    // While resized the view is taken out of its container and put under another parent, and its
    // layout params carry the requested width.
    assertNotSame(container, view.getParent());
    assertEquals(200, view.getLayoutParams().width);
    // Only the start is checked because the view may append further calls after setState and
    // setSize in the same script.
    assertTrue(lastJavaScript().startsWith("javascript: mraid.setState('resized');mraid.setSize(200,100);"));

    view.closeResized();
    assertEquals(ViewState.DEFAULT, view.getViewState());
    assertSame(container, view.getParent());
    // Index 1 with two children means the view is back after the placeholder and no second copy
    // was added.
    assertEquals(1, container.indexOfChild(view));
    assertEquals(2, container.getChildCount());
    // Robolectric gives a WebView no frame, so the size it had before the resize is not checked.
    assertTrue(lastJavaScript().startsWith("javascript: mraid.setState('default');mraid.setSize("));
  }

  /**
   * A width of 40 breaks the 50-pixel minimum, so the page gets an error event for the resize
   * action while the view stays in its default state and parent.
   */
  @Test public void resizeBelowTheMinimumIsRefusedToThePage() throws Exception {
    loadAd();
    pageAsksForResize(40, 100);

    assertEquals(ViewState.DEFAULT, view.getViewState());
    assertSame(container, view.getParent());
    assertEquals("javascript: mraid.fireErrorEvent(\"Creative can't have an area smaller than 50x50 pixels!\",\"resize\");",
        lastJavaScript());
  }

  /**
   * The x offset of 10 is scaled by the screen density. After two resizes in a row the margin must
   * hold the offset once, not twice: at density 1.0 it must be 10, not 20.
   */
  @Test public void aRepeatedResizeKeepsItsOffsetFromTheDefaultPositionAndResetPutsTheAdBackInItsSlot() throws Exception {
    loadAd();
    ResizeProperties shifted = new ResizeProperties() {
      @Override public int getOffsetX() {
        return 10;
      }
    };
    pageAsksForResize(shifted, 200, 100);
    pageAsksForResize(shifted, 200, 100);
    assertEquals((int) (10 * view.getDensity()), ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin);

    // Resetting with the slot's original 300x50 size must return the view to index 1 of the
    // container even from the resized state.
    view.resetContents(300, 50);
    assertSame(container, view.getParent());
    assertEquals(1, container.indexOfChild(view));
  }

  @Test public void aPromptFromThePageIsAnsweredSoItsScriptGoesOn() {
    JsPromptResult result = ShadowJsPromptResult.newInstance();
    // Returning true tells the WebView the client has handled the prompt. Cancelling the result
    // answers it, so the page's script is not left waiting.
    assertTrue(shadowOf(view).getWebChromeClient().onJsPrompt(view, AD_URL, "Name?", "", result));
    assertTrue(shadowOf(result).wasCancelled());
  }

  /**
   * A dynamic proxy stands in for AdViewCallback and records the second argument of
   * adViewDidFailLoading; every other method returns null.
   */
  @Test public void anAdWhosePageCannotBeBuiltIsReportedAsFailed() {
    // A one-element array, so the lambda can store into it.
    Exception[] failure = {null};
    view.setAdViewCallback((AdViewCallback) Proxy.newProxyInstance(AdViewCallback.class.getClassLoader(),
        new Class<?>[] {AdViewCallback.class}, (proxy, method, args) -> {
          if (method.getName().equals("adViewDidFailLoading")) failure[0] = (Exception) args[1];
          return null;
        }));
    view.setAd(new Ad() {
      @Override public String getHtmlURI() {
        // The checked IOException is thrown from a method that does not declare it, through
        // sneakyThrow.
        return MRAIDViewTest.<RuntimeException>sneakyThrow(new IOException("The ad's assets can't be read."));
      }
    });
    view.loadContent(view.hashCode());
    // The exact IOException thrown by getHtmlURI must reach the callback, not a wrapper.
    assertTrue(failure[0] instanceof IOException);
  }

  // The stand-in HTML builder returns the ad's URI, so an I/O failure there reaches it this way.
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> String sneakyThrow(Throwable t) throws E {
    // The cast to E is unchecked and erased at run time, so the original throwable is thrown
    // unchanged, while the call site sees only RuntimeException.
    throw (E) t;
  }

  private void loadAd() {
    // Arms the shadow to run the page-started and page-finished client callbacks on the next load,
    // then loads and idles so the view reacts to them.
    shadowOf(view).performSuccessfulPageLoadClientCallbacks();
    view.loadContent(view.hashCode());
    shadowOf(Looper.getMainLooper()).idle();
  }

  // The page's mraid.resize() reaches the view through the callback it gave its UtilityController.
  private void pageAsksForResize(int width, int height) throws Exception {
    pageAsksForResize(new ResizeProperties(), width, height);
  }

  /**
   * Width and height are set on the given object, so a subclass such as one with an x offset keeps
   * its other values; every request puts the close control at the top right.
   */
  private void pageAsksForResize(ResizeProperties properties, int width, int height) throws Exception {
    Field field = MRAIDView.class.getDeclaredField("mraidViewCallback");
    field.setAccessible(true);
    properties.setWidth(width);
    properties.setHeight(height);
    properties.setCustomClosePosition(ResizeProperties.ClosePosition.TOP_RIGHT);
    ((MRAIDViewCallback) field.get(view)).resizeMRAID2(properties);
    // Idling runs the resize work posted to the main looper before the caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String lastJavaScript() {
    // Only the latest script is kept, so each assertion sees whichever call ran last.
    return shadowOf(view).getLastEvaluatedJavascript();
  }
}
