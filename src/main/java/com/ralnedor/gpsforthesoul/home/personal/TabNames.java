/*
 * Gives the labels of the three personal tabs. PersonalFragment compares the selected tab's name
 * with these to choose which list to show.
 */
package com.ralnedor.gpsforthesoul.home.personal;

public interface TabNames {

	public static final String FAVORITES = "Favorites";
	public static final String MY_GUIDES = "My Guides";
	public static final String RECENT = "Recent";
}
