package com.ralnedor.gpsforthesoul.api;

/**
 * The server the API URLs point at; the hostname holds the scheme and host, with no trailing
 * slash.
 */
public enum ServerType {

  PROD("http://meditation-app.example");

  /**
   * Since there is no trailing slash, any path added to this must begin with one.
   */
  public final String hostname;

  private ServerType(String hostname) {
    this.hostname = hostname;
  }
}
