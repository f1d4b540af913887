// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.
// The first resolver that knows the URL answers.

package com.garvevo.mobilesdk.publisher.cache;

public class ChainedResolver implements URLResolver {
  private final URLResolver[] resolvers;

  public ChainedResolver(URLResolver... resolvers) {
    this.resolvers = resolvers;
  }

  @Override public String resolveURL(String url) {
    for (URLResolver resolver : resolvers) {
      String local = resolver.resolveURL(url);
      if (local != null) {
        return local;
      }
    }
    return null;
  }
}
