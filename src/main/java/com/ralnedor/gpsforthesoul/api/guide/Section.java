/*
 * Section with a unique id, an optional ad banner and an Omniture block. hasAds reports whether
 * the banner object is present.
 */
package com.ralnedor.gpsforthesoul.api.guide;

public class Section {
    private String uniqueId;
    private AdBanner ads;
    private Omniture omniture;

    public String getUniqueId() {
        return uniqueId;
    }
    public AdBanner getAds() {
        return ads;
    }
    public Omniture getOmniture() {
        return omniture;
    }
    public boolean hasAds() {
        return ads != null;
    }

}
