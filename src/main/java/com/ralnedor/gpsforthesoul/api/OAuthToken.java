package com.ralnedor.gpsforthesoul.api;

/**
 * Wraps a plain string so it gets its own Gson adapter and is written as a bare JSON string.
 */
public class OAuthToken {

  /**
   * This is never reassigned, so a new token needs a new OAuthToken.
   */
  private final String value;

  public OAuthToken(String value) {
    this.value = value;
  }

  @Override public String toString() {
    // The raw token: the adapter, the stored preference and the Bearer header all use this.
    return value;
  }
}
