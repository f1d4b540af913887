/*
 * Keeps the guides the user owns as a singleton list saved to myGuides.json, with a linear lookup
 * by unique id.
 */
package com.ralnedor.gpsforthesoul.home.personal;

import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.util.DocumentStore;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MyGuides extends Guides {

	public MyGuides() {
		// Passing a null store makes this instance memory-only: nothing is loaded or saved.
		this(null);
	}

	@Inject
	public MyGuides(final DocumentStore documents) {
		super(documents, "myGuides.json");
	}

	public Guide findById(final String id) {
		for (final Guide g : super.toList()) {
			if (g.getUniqueId().equals(id)) {
				return g;
			}
		}
		// Returns null when no guide has the given id.
		return null;
	}
}
