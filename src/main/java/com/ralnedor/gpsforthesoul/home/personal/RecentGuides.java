/*
 * Keeps a most-recent-first history of at most CAPACITY guides, saved to recentGuides.json. Adding
 * a guide moves it to the front and trims the oldest, all with one write.
 */
package com.ralnedor.gpsforthesoul.home.personal;

import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.util.DocumentStore;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RecentGuides extends Guides {

	public static final int CAPACITY = 20;

	@Inject
	public RecentGuides(final DocumentStore documents) {
		super(documents, "recentGuides.json");
	}

	@Override
	public void add(final Guide item) {
		setStoreImmediately(false);
		try {
			// Removing first means a guide already in the history moves to the front instead of
			// appearing twice.
			remove(item);
			addFirst(item);
			final int size = size();
			if (size > CAPACITY) {
				// Only one guide is added per call, so dropping the last one is enough. For
				// example, 21 entries lose index 20.
				remove(size - 1);
			}
		} finally {
			setStoreImmediately(true);
			store();
		}
	}
}
