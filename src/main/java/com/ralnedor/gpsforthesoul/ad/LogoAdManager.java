/*
 * Loads a logo ad into a banner view using one fixed configuration set up once in the singleton
 * constructor. The view that presents the logo is passed to the callback, so it is shown or hidden
 * along with the ad; shouldShowAd always returns true.
 */
package com.ralnedor.gpsforthesoul.ad;

import android.view.View;

import com.garvevo.mobilesdk.publisher.configuration.GarvevoAdConfiguration;
import com.garvevo.mobilesdk.publisher.view.GarvevoBannerView;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LogoAdManager {

    private static final String DOMAIN = "mads.at.atwola.com";
    private static final int NETWORK_ID = 5113;
    private static final int SUBNETWORK_ID = 1;
    private static final String ALIAS = "YOUR_AD_ALIAS";

    /**
     * Shared by every showAd call; it holds only constant settings, so reusing it across views
     * needs no reset, unlike the banner manager's configuration.
     */
    private final GarvevoAdConfiguration logoConfig = new GarvevoAdConfiguration("com.ralnedor.gpsforthesoul");

    @Inject
    public LogoAdManager() {
        logoConfig.setDomain(DOMAIN);
        logoConfig.setNetworkId(NETWORK_ID);
        logoConfig.setSubnetworkId(SUBNETWORK_ID);
        logoConfig.setAlias(ALIAS);
    }

    public boolean shouldShowAd() {
        return true;
    }

    public void showAd(GarvevoBannerView adView, View presentedBy) {
        configureAd(adView);
        adView.setViewCallback(new AdCallback(adView, presentedBy));
        adView.load();
    }

    private void configureAd(GarvevoBannerView view) {
        view.setAdConfiguration(logoConfig);
    }
}
