// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// English texts only.

package com.garvevo.mobilesdk.publisher.locale;

import android.content.Context;

public class LocalizedTextsProvider {
  public String getText(Context context, TextResources text) {
    return text.english;
  }

  public enum TextResources {
    TXT_LOCATION_PERMISSION_PROMPT("This ad wants to use your location."),
    TXT_CONFIRM("OK"),
    TXT_DONT_ALLOW("Don't allow"),
    TXT_NO_NETWORK("No network connection.");

    private final String english;

    TextResources(String english) {
      this.english = english;
    }
  }
}
