/*
 * Keeps the user's favorite guides as a singleton list saved to favoriteGuides.json, and adds a
 * toggle that flips a guide's membership with a single write.
 */
package com.ralnedor.gpsforthesoul.home.personal;

import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.util.DocumentStore;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FavoriteGuides extends Guides {

	@Inject
	public FavoriteGuides(final DocumentStore documents) {
		super(documents, "favoriteGuides.json");
	}

	public boolean toggleFavorite(final Guide item) {
		// Writes are suspended so that remove or add changes only memory. The finally block turns
		// them back on and stores once, even if something throws.
		setStoreImmediately(false);
		try {
			if (remove(item)) {
				return false;
			} else {
				add(item);
				return true;
			}
		} finally {
			setStoreImmediately(true);
			store();
		}
	}
}
