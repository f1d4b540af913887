/*
 * An edition with an id, a sections URL and optional ad server settings. hasAds reports whether
 * that object is present.
 */
package com.ralnedor.gpsforthesoul.api.guide;

public class Edition {
    private String id;
    private String sectionsUrl;
    private AdServer ads;

    public String getId() {
        return id;
    }
    public String getSectionsUrl() {
        return sectionsUrl;
    }

    public AdServer getAds() {
        return ads;
    }
    public boolean hasAds() {
        return ads != null;
    }

}
