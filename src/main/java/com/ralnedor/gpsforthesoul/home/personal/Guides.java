/*
 * Holds an ordered, in-memory list of guides mirrored to a JSON document in a DocumentStore. The
 * constructor loads any saved list, and each mutating method changes the list and then calls
 * store(). store() writes the whole list, but only while storeImmediately is true. Subclasses
 * clear that flag to batch several changes into one write, then set it back and call store()
 * themselves. With a null store or name, the list works only in memory.
 */
package com.ralnedor.gpsforthesoul.home.personal;

import com.google.gson.reflect.TypeToken;
import com.ralnedor.gpsforthesoul.HPLog;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.util.DocumentStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Guides {

	private static final HPLog log = new HPLog(Guide.class);
	/**
	 * Gson needs the full generic type to turn the JSON array back into Guide objects rather than
	 * generic maps.
	 */
	private final static Type listType = new TypeToken<ArrayList<Guide>>() {}.getType();

	private final DocumentStore documents;
	private final String saveName;
	private final List<Guide> list;
	/**
	 * When false, store() does nothing. Whoever clears it must set it back and call store(), or
	 * the changes are never written.
	 */
	public boolean storeImmediately;

	public Guides(final DocumentStore documents, final String saveName) {
		this.documents = documents;
		this.saveName = saveName;
		list = new ArrayList<Guide>();
		storeImmediately = true;
		// Loading runs in the constructor, so a new instance already holds whatever was saved
		// earlier.
		load();
	}

	public void add(final Guide g) {
		list.add(g);
		store();
	}

	public void addFirst(final Guide g) {
		list.add(0, g);
		store();
	}

	public boolean contains(final Guide g) {
		return list.contains(g);
	}

	public Guide get(final int location) {
		return list.get(location);
	}

	public boolean remove(final Guide item) {
		final boolean wasRemoved = list.remove(item);
		if (wasRemoved) {
			store();
		}
		return wasRemoved;
	}

	public boolean remove(final int index) {
		final Guide removed = list.remove(index);
		store();
		// An out-of-range index throws rather than returning false. The result is false only if
		// the slot held null.
		return removed != null;
	}

	public void replaceOrAdd(final Guide g) {
		// indexOf matches with Guide.equals, so a matching guide is replaced in place and keeps
		// its position.
		final int index = list.indexOf(g);
		if (index == -1) {
			list.add(g);
		} else {
			list.set(index, g);
		}
		store();
	}

	public int size() {
		return list.size();
	}

	public List<Guide> toList() {
		// Returns the live backing list, not a copy, so changes made through it skip store() and
		// are not saved until the next mutating call.
		return list;
	}

	private void load() {
		if (documents != null && saveName != null) {
			try {
				final List<Guide> list = documents.load(saveName, listType);
				this.list.addAll(list);
			} catch (FileNotFoundException e) {
			} catch (Exception e) {
				log.e(e);
			}
		}
	}

	protected boolean isStoreImmediately() {
		return storeImmediately;
	}

	protected void setStoreImmediately(final boolean storeImmediately) {
		this.storeImmediately = storeImmediately;
	}

	protected void store() {
		// Write failures are only logged, so the file can fall behind the in-memory list without
		// the caller knowing.
		if (documents != null && saveName != null && storeImmediately) {
			try {
				documents.store(saveName, list);
			} catch (IOException e) {
				log.e(e);
			}
		}
	}
}
