// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.

package com.garvevo.mobilesdk.publisher.bridge.js;

import org.json.JSONObject;

public class JavaScriptLibrary {
  public static String getFireErrorEventJS(String message, String action) {
    return "mraid.fireErrorEvent(" + JSONObject.quote(message) + "," + JSONObject.quote(action) + ");";
  }
}
