/*
 * Saves and reads text files in one directory, by default "documents" under the app's cache
 * directory. Object overloads turn values into JSON with a shared Gson from SoulGsonBuilder, then
 * call the string versions. Callers choose the file names, a store replaces any file of that name,
 * and clear empties the directory.
 */
package com.ralnedor.gpsforthesoul.util;

import android.content.Context;

import com.google.gson.Gson;
import com.ralnedor.gpsforthesoul.api.gson.SoulGsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.io.IOUtils;

@Singleton
public class DocumentStore {

	/**
	 * A single Gson serves every instance and every call.
	 */
	private static final Gson GSON = SoulGsonBuilder.build();
	
	private final File root;

	@Inject
	public DocumentStore(Context context) {
		this(new File(context.getCacheDir(), "documents/"));
	}

	/**
	 * mkdirs returns false when the directory already exists; the constructor goes on either way.
	 */
	public DocumentStore(File root) {
		super();
		this.root = root;
		this.root.mkdirs();
	}

	public <T> void store(String filename, T object) throws IOException {
		String content = GSON.toJson(object);
		store(filename, content);
	}

	public void store(String filename, String content) throws IOException {
		// The system may have removed the root with the rest of the cache since it was made.
		root.mkdirs();
		File f = new File(root, filename);
		// FileOutputStream truncates an existing file, so store replaces its content instead of
		// appending.
		FileOutputStream out = new FileOutputStream(f);
		try {
			// This IOUtils overload encodes with the platform default charset, and load's
			// IOUtils.toString reads with the same default.
			IOUtils.write(content, out);
		} finally {
			IOUtils.closeQuietly(out);
		}
	}

	/**
	 * Throws FileNotFoundException when no file has that name, which lets callers tell a missing
	 * document from a read failure.
	 */
	public String load(String filename) throws FileNotFoundException, IOException {
		File f = new File(root, filename);
		FileInputStream in = new FileInputStream(f);
		try {
			return IOUtils.toString(in);
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	public <T> T load(String filename, Class<T> cls) throws FileNotFoundException, IOException {
		String content = load(filename);
		return GSON.fromJson(content, cls);
	}
	
	/**
	 * Example: pass new TypeToken<List<Foo>>(){}.getType(); the conversion to List<T> is
	 * unchecked.
	 */
	public <T> List<T> load(String filename, Type listtype) throws FileNotFoundException, IOException {
		String content = load(filename);
		// Element types come only from listtype.
		return GSON.fromJson(content, listtype);
	}

	public void clear() {
		File[] files = root.listFiles();
		// Null once the system has removed the root with the rest of the cache.
		if (files == null) {
			return;
		}
		// Deletes only the direct children of root and leaves root itself in place.
		for (File f : files) {
			f.delete();
		}
	}

}
