package com.ralnedor.gpsforthesoul.guide;

import android.content.Context;
import android.content.Intent;

import com.ralnedor.gpsforthesoul.api.guide.Guide;

/**
 * Shares a guide's name and link as plain text.
 */
public class ShareGuideIntent extends Intent {

  private static final String CHOOSER_TITLE = "Share guide";

  public static Intent getIntent(Context context, Guide guide) {
    return new ShareGuideIntent(guide);
  }

  /**
   * Lets the user pick the app to share with.
   */
  public static void broadcast(Context context, Guide guide) {
    // Through the chooser, the user picks an app on every share, even with a default app set for
    // text.
    context.startActivity(Intent.createChooser(getIntent(context, guide), CHOOSER_TITLE));
  }

  private ShareGuideIntent(Guide guide) {
    super(Intent.ACTION_SEND);
    setType("text/plain");
    // The guide gives its own share text, its name and link.
    putExtra(Intent.EXTRA_TEXT, guide.getShareText());
  }
}
