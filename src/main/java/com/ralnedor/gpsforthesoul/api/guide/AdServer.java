/*
 * Read-only ad server settings: a domain, network and sub-network ids, and a refresh interval. Any
 * field left unset keeps its Java default, null or zero.
 */
package com.ralnedor.gpsforthesoul.api.guide;

public class AdServer {
    private String domain;
    private int networkId;
    private int subNetworkId;
    private int refreshInterval;

    public String getDomain() {
        return domain;
    }
    public int getNetworkId() {
        return networkId;
    }
    public int getSubNetworkId() {
        return subNetworkId;
    }
    public int getRefreshInterval() {
        return refreshInterval;
    }


}
