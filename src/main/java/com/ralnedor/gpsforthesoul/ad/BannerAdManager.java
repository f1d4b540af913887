/*
 * Configures and loads content banners for a guide, sharing one configuration object across calls
 * as a singleton. Each showAd call rebuilds that configuration's key-value targeting from the
 * guide, attaches a callback that hides the banner on failure, and starts the load.
 */
package com.ralnedor.gpsforthesoul.ad;

import com.garvevo.mobilesdk.publisher.configuration.GenericAdConfiguration;
import com.garvevo.mobilesdk.publisher.view.GarvevoBannerView;
import com.ralnedor.gpsforthesoul.api.guide.Guide;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BannerAdManager {
    private static final String DOMAIN = "mads.at.atwola.com";
    private static final String MPID = "YOUR_MPID";

    private final GenericAdConfiguration config = new GenericAdConfiguration(
            "com.ralnedor.gpsforthesoul");

    @Inject
    public BannerAdManager() {
        config.setDomain(DOMAIN);
        config.setMpID(MPID);
    }

    public boolean shouldShowAd(Guide guide) {
        return guide.isAdSafe();
    }

    public void showAd(GarvevoBannerView adView, Guide guide) {
        configureAd(adView, guide);
        adView.setViewCallback(new AdCallback(adView));
        adView.load();
    }

    private void configureAd(GarvevoBannerView view, Guide guide) {
        // Clearing first keeps targeting from a previous guide out of this request; a null guide
        // or one without internal tags sends no parameters.
        config.clearKeyValueParameters();

        if (guide != null && guide.getInternalTags() != null) {
            config.addKeyValueParameter("articleid", guide.getId());
            config.addKeyValueParameter("editags", guide.getInternalTags().toString());
        }

        view.setAdConfiguration(config);
    }
}
