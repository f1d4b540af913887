// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.

package com.garvevo.mobilesdk.publisher.cache;

import java.net.URLConnection;

public class MimeTypeResolver {
  public static String resolveMimeType(String path) {
    return URLConnection.guessContentTypeFromName(path);
  }
}
