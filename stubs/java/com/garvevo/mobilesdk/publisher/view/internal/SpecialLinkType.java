// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.

package com.garvevo.mobilesdk.publisher.view.internal;

public enum SpecialLinkType {
  TEL("tel:"), CALLTO("callto:"), MAILTO("mailto:");

  private final String prefix;

  SpecialLinkType(String prefix) {
    this.prefix = prefix;
  }

  public String getPrefix() {
    return prefix;
  }
}
