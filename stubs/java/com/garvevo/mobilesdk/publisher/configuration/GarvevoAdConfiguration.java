// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// The settings have no ad server to go to.

package com.garvevo.mobilesdk.publisher.configuration;

public class GarvevoAdConfiguration extends BaseAdConfiguration {
  public GarvevoAdConfiguration(String appId) {
  }

  public void setNetworkId(int networkId) {
  }

  public void setSubnetworkId(int subnetworkId) {
  }

  public void setAlias(String alias) {
  }
}
