package com.ralnedor.gpsforthesoul;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
