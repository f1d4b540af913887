/*
 * Opens an article for the Guide passed in the launch intent and loads its entry HTML URL in a
 * WebView. A banner ad is shown only when BannerAdManager allows it for that guide. Every link
 * tapped in the page goes through openLink instead of loading in the WebView.
 */
package com.ralnedor.gpsforthesoul.entry;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvevo.mobilesdk.publisher.view.GarvevoBannerView;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.ad.BannerAdManager;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.entry.slideshow.SlideshowActivity;

import javax.inject.Inject;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * Shows an article's HTML page; its slideshow and video links open in the app, any other link in
 * the browser.
 */
public class EntryActivity extends RoboActivity {

  private static final String EXTRA_GUIDE = "GUIDE";

  public static void startActivity(Context context, Guide guide) {
    Intent intent = new Intent(context, EntryActivity.class);
    intent.putExtra(EXTRA_GUIDE, guide);
    context.startActivity(intent);
  }

  @InjectView(R.id.entry_webview)
  private WebView webView;
  @InjectView(R.id.adView)
  private GarvevoBannerView adView;
  @Inject
  private BannerAdManager adManager;

  private Guide guide;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_entry);
    guide = getIntent().getParcelableExtra(EXTRA_GUIDE);

    webView.setWebViewClient(new WebViewClient() {
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        openLink(url);
        // Returning true tells the WebView the URL was handled here, so the page itself never
        // navigates.
        return true;
      }
    });
    webView.loadUrl(guide.getEntryHtmlUrl());

    if (adManager.shouldShowAd(guide)) {
      adManager.showAd(adView, guide);
    } else {
      adView.setVisibility(View.GONE);
    }
  }

  private void openLink(String url) {
    Uri uri = Uri.parse(url);
    // A link such as mailto: has no path.
    if (uri.getPath() != null && uri.getPath().contains("/slideshows/")) {
      // The slideshow check runs first, so a URL such as /a/slideshows/clip.mp4 opens the
      // slideshow and not the video player.
      startActivity(SlideshowActivity.getLaunchIntent(this, guide, url));
    } else if (url.endsWith(".mp4")) {
      VideoActivity.startActivity(this, url);
    } else {
      // Any other link goes to whichever app handles ACTION_VIEW for that URI.
      startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
  }
}
