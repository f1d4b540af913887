// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// It writes no page of its own and loads the ad's HTML URI.

package com.garvevo.mobilesdk.publisher.bridge.controllers;

import android.content.Context;

import com.garvevo.mobilesdk.publisher.configuration.BaseAdConfiguration;
import com.garvevo.mobilesdk.publisher.model.internal.Ad;

import java.io.IOException;

public class GarvevoHtmlBuilder {
  public GarvevoHtmlBuilder(BaseAdConfiguration configuration, UtilityController controller) {
  }

  public String buildMraidHtml(Context context, Ad ad, int containerHashcode)
      throws IOException, AssetControllerException {
    return ad.getHtmlURI();
  }
}
