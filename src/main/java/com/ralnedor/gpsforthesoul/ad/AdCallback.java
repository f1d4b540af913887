/*
 * Reacts to banner load results by showing or hiding the banner together with any extra views tied
 * to it. On success the banner and every tied view become visible. On failure or a default outcome
 * they become invisible, and in all three cases the banner is stopped first. The other callbacks
 * do nothing or return the neutral values false and null.
 */
package com.ralnedor.gpsforthesoul.ad;

import android.view.View;

import com.garvevo.mobilesdk.publisher.view.GarvevoBannerView;
import com.garvevo.mobilesdk.publisher.view.GarvevoBannerViewCallback;
import com.garvevo.mobilesdk.publisher.view.BannerResizeBehavior;
import com.garvevo.mobilesdk.publisher.view.BannerResizeProperties;
import com.garvevo.mobilesdk.publisher.view.OpenLandingPageListener;

public class AdCallback implements GarvevoBannerViewCallback {

    private final GarvevoBannerView adView;
    /**
     * Extra views toggled along with the banner; the array is empty when the constructor gets no
     * varargs, as in the banner manager's call, so only the banner changes.
     */
    private final View[] views;

    public AdCallback(GarvevoBannerView adView, View... views) {
        this.adView = adView;
        this.views = views;
    }

    @Override
    public void onAdLeave() {

    }

    @Override
    public void onAdResume() {

    }

    @Override
    public void onAdSuspend() {

    }

    @Override
    public boolean shouldInterceptLandingPageOpening(String url, OpenLandingPageListener.NonModalLandingPageHandlerCallback nonModalLandingPageHandlerCallback) {
        return false;
    }

    @Override
    public BannerResizeBehavior onAdWillResize(BannerResizeProperties bannerResizeProperties) {
        return null;
    }

    @Override
    public void onAdDidResize(BannerResizeProperties bannerResizeProperties) {

    }

    @Override
    public void onAdDefault() {
        adView.stop();
        hideViews();
    }

    @Override
    public void onAdFailure() {
        adView.stop();
        hideViews();
    }

    @Override
    public void onAdSuccess() {
        adView.stop();
        showViews();
    }

    @Override
    public void onCustomMediation() {

    }

    private void hideViews() {
        if (adView.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the space the views occupied, so the layout does
            // not shift when an ad fails.
            adView.setVisibility(View.INVISIBLE);
        }
        for (View view : views) {
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showViews() {
        if (adView.getVisibility() != View.VISIBLE) {
            adView.setVisibility(View.VISIBLE);
        }
        for (View view : views) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
