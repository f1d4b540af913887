/*
 * Home center screen. It inflates the home_center layout and, once the views exist, fades the
 * navigation icons in while fading the logo out. It then passes the ad banner and the "presented
 * by" view to the injected manager, but only when the manager says an ad should be shown. The
 * visibility and refresh callbacks do nothing here.
 */
package com.ralnedor.gpsforthesoul.home.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.garvevo.mobilesdk.publisher.view.GarvevoBannerView;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.ad.LogoAdManager;
import com.ralnedor.gpsforthesoul.home.HomeFragmentChangeListener;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class CenterFragment extends RoboFragment implements
		HomeFragmentChangeListener {

	@InjectView(R.id.navigation_icons)
	private View navigationIcons;
	
	@InjectView(R.id.home_gps_logo)
	private View logo;
	
	@InjectView(R.id.presentedBy)
	private View presentedBy;
	
	@InjectView(R.id.adView)
	private GarvevoBannerView adView;

	@Inject
	private LogoAdManager manager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so it gets no layout params from the container.
		View view = inflater.inflate(R.layout.home_center, null);
		return view;
	}
	
	@Override
	public void onNotVisible() { }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Both fades end at the same moment: fade-in waits 2000 ms and then runs 2000 ms, and
		// fade-out waits 1000 ms and then runs 3000 ms. setFillAfter keeps the final alpha instead
		// of snapping back.
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setStartOffset(2000);
		fadeIn.setDuration(2000);
		fadeIn.setFillAfter(true);
		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setStartOffset(1000);
		fadeOut.setDuration(3000);
		fadeOut.setFillAfter(true);
		
		navigationIcons.startAnimation(fadeIn);
		logo.startAnimation(fadeOut);
		if(manager.shouldShowAd()) {
			manager.showAd(adView, presentedBy);
		}
	}

	@Override
	public void onVisible() { }

	@Override
	public void refreshContent() { }
}
