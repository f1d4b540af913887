/*
 * Ad banner settings from a response; holds only a portrait alias.
 */
package com.ralnedor.gpsforthesoul.api.guide;

public class AdBanner {
    private String bannerPortraitAlias;

    public String getBannerPortraitAlias() {
        return bannerPortraitAlias;
    }
}
