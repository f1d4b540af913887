/*
 * Builds the absolute endpoint URLs the API layer calls by appending a fixed path to the hostname
 * of the current server type. The injected instance starts from the build's configured server
 * type. setServerType changes the host for every URL built after it. The entries and editions URLs
 * are fixed strings that ignore the server type.
 */
package com.ralnedor.gpsforthesoul.api;

import com.ralnedor.gpsforthesoul.Build;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class URLs {

    /**
     * Not final, so URLs built before and after a setServerType call can point at different hosts.
     */
    private ServerType serverType;

    @Inject
    public URLs() {
        this(Build.SERVER_TYPE);
    }

    public URLs(final ServerType serverType) {
        this.serverType = serverType;

    }

    /**
     * Affects every later call on this instance; strings built earlier keep the old host.
     */
    public void setServerType(ServerType serverType) {
        this.serverType = serverType;
    }

    public ServerType getServerType() {
        return serverType;
    }

    public String getOAuthUrl() {
        return serverType.hostname + "/api/v2/oauth/token";
    }

    public String getUUIDUrl() {
        return serverType.hostname + "/api/v2/users";
    }

    public String getAssesmentRequestUrl() {
        return serverType.hostname + "/api/v2/assessment";
    }

    public String getAssesmentResponseUrl() {
        return serverType.hostname + "/api/v2/responses";
    }

    public String getActivitiesUrl() {
        return serverType.hostname + "/api/v2/activities";
    }

    public String getFeedUrl() {
        return serverType.hostname + "/api/v2/feed";
    }

    /**
     * The page number is appended as is, so page 2 gives the hostname followed by
     * "/api/v2/feed?page=2".
     */
    public String getFeedUrl(int page) {
        return serverType.hostname + "/api/v2/feed?page=" + page;
    }

    public String getGuidesUrl() {
        return serverType.hostname + "/api/v2/guides";
    }

    public String getGuideDetailsUrl(String guideUuid) {
        return serverType.hostname + "/api/v2/guides/" + guideUuid;
    }

    public String getEntriesUrl() {
        return "http://mapi.newsportal.example/mobile/v1/entries/us/gps-for-the-soul?device=v6,android,small,hires";
    }

    public String getEditionsUrl() {
        return "http://mapi.newsportal.example/mobile/v1/editions?device=v6,android,small,hires";
    }
}
