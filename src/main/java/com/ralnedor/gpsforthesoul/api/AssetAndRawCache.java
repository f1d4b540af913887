package com.ralnedor.gpsforthesoul.api;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import org.apache.commons.lang3.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Finds media shipped with the app: files under res/raw by their file name, and files under
 * assets.
 */
@Singleton
public class AssetAndRawCache {

  private final Context context;

  @Inject
  public AssetAndRawCache(Context context) {
    this.context = context;
  }

  /**
   * Maps a file name such as "aria.mp3" to the id of res/raw/aria.
   */
  public int getRawId(String filename) throws FileNotFoundException {
    // Resource names have no extension. Only the last dot is cut, so "a.b.mp3" looks up "a.b", and
    // a name with no dot is used whole.
    String name = StringUtils.substringBeforeLast(filename, ".");
    int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
    // getIdentifier gives 0 when no resource matches.
    if (id == 0) {
      throw new FileNotFoundException("No raw resource for " + filename);
    }
    return id;
  }

  public String getRawPath(String filename) throws FileNotFoundException {
    // The URI uses the numeric id, not the name. It throws as getRawId does when there is no such
    // resource.
    return "android.resource://" + context.getPackageName() + "/" + getRawId(filename);
  }

  /**
   * openFd opens only assets stored uncompressed in the package. Any other asset throws.
   */
  public AssetFileDescriptor getAsset(String filename) throws IOException {
    return context.getAssets().openFd(filename);
  }
}
