// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// The settings have no ad server to go to; the key-value targeting is kept so it can be read back.

package com.garvevo.mobilesdk.publisher.configuration;

import java.util.HashMap;
import java.util.Map;

public class GenericAdConfiguration extends BaseAdConfiguration {
  private final Map<String, String> keyValueParameters = new HashMap<String, String>();

  public GenericAdConfiguration(String appId) {
  }

  public void setMpID(String mpId) {
  }

  public void clearKeyValueParameters() {
    keyValueParameters.clear();
  }

  public void addKeyValueParameter(String key, String value) {
    keyValueParameters.put(key, value);
  }

  public Map<String, String> getKeyValueParameters() {
    return keyValueParameters;
  }
}
