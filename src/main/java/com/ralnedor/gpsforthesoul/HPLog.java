package com.ralnedor.gpsforthesoul;

import android.util.Log;

/**
 * Writes to android.util.Log under a tag taken from the class it is made for.
 */
public class HPLog {

  private final String tag;

  public HPLog(Class<?> clazz) {
    // The tag is the class's simple name, without its package.
    this.tag = clazz.getSimpleName();
  }

  public void i(String message) {
    Log.i(tag, message);
  }

  public void d(String message) {
    Log.d(tag, message);
  }

  public void e(String message, Throwable t) {
    Log.e(tag, message, t);
  }

  public void e(Throwable t) {
    // String.valueOf passes the text "null" for an exception without a message, so a string always
    // goes to Log.e.
    Log.e(tag, String.valueOf(t.getMessage()), t);
  }
}
