// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// The settings have no ad server to go to.

package com.garvevo.mobilesdk.publisher.configuration;

public class GenericAdConfiguration extends BaseAdConfiguration {
  public GenericAdConfiguration(String appId) {
  }

  public void setMpID(String mpId) {
  }

  public void clearKeyValueParameters() {
  }

  public void addKeyValueParameter(String key, String value) {
  }
}
