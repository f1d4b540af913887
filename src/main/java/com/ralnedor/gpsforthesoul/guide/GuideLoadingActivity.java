/*
 * Shows a loading message, then fetches the guide named by the last path segment of the launching
 * intent's data URI and opens either a video screen or a download screen for it. onResume starts
 * the chain: an analytics event, an OAuth token request, and then the guide request, tagged with
 * this class's name. onPause cancels every request under that same tag and finishes the activity,
 * so leaving the screen abandons loading instead of picking it up later.
 */
package com.ralnedor.gpsforthesoul.guide;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.analytics.AnalyticsManager;
import com.ralnedor.gpsforthesoul.api.Callback;
import com.ralnedor.gpsforthesoul.api.SoulApi;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.api.oauth.OAuthResponse;
import com.ralnedor.gpsforthesoul.guide.player.GuideDownloadActivity;
import com.ralnedor.gpsforthesoul.guide.video.GuideVideoActivity;

import javax.inject.Inject;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class GuideLoadingActivity extends RoboActivity {

	@InjectView(R.id.progressBarText)
	private TextView textView;
	
	private static final String TAG = GuideLoadingActivity.class.getName();
	private static final String LOAD_ERROR = "Could not load the guide.";
	
	@Inject
	private SoulApi api;
	
	@Inject
	private AnalyticsManager analytics;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_loading);
		textView.setText("Loading Guide...");
		hideSystemNavigation();
	}
	
	private void hideSystemNavigation() {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Intent intent = getIntent();
		final Uri uri = intent.getData();
		// For a URI ending in /guides/abc the uuid is "abc"; getData() is used without a null
		// check, so the activity has to be started with a data URI.
		final String uuid = uri.getLastPathSegment();
		
		analytics.trackLoadGuide(uri.toString());
		
		// The guide request is issued only after an OAuth token arrives; a failure at either step
		// replaces the loading text with an error.
		api.requestOAuthToken(new Callback<OAuthResponse>() {

			@Override
			public void onSuccess(OAuthResponse response) {
				api.requestGuide(TAG, uuid, new Callback<Guide>() {
					@Override
					public void onSuccess(Guide guide) {
						// The guide's video flag picks the next screen; this activity does not
						// finish here, but onPause finishes it once the new screen covers it.
						if(guide.isVideo()) {
							GuideVideoActivity.startActivity(GuideLoadingActivity.this, guide);
						} else {
							GuideDownloadActivity.startActivity(GuideLoadingActivity.this, guide);
						}
					}
					@Override
					public void onFailure(Throwable t) {
						textView.setText(LOAD_ERROR);
					}
				});
			}

			@Override
			public void onFailure(Throwable t) {
				textView.setText(LOAD_ERROR);
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// This is the same TAG passed to requestGuide, so only this screen's requests are
		// cancelled.
		api.cancelAllRequests(TAG);
		finish();
	}
}
