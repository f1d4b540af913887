/*
 * Callback contract receiving the name of a tab the user tapped.
 */
package com.ralnedor.gpsforthesoul.home;

public interface TabSelectedListener {
  public void onTabSelected(String tab);
}
