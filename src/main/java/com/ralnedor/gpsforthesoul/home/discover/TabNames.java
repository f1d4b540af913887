/*
 * Fixed Discover tab titles; any other tab name is treated as a category.
 */
package com.ralnedor.gpsforthesoul.home.discover;

public interface TabNames {
	String ARTICLES = "Articles";
	String ALL_GUIDES = "All Guides";
	String LATEST = "Latest";
}
