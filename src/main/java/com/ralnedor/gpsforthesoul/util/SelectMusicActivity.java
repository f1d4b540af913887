/*
 * Lists the device's music tracks from MediaStore, with one extra row for the default music placed
 * first, and returns the user's choice. A CursorLoader loads the tracks, and onLoadFinished puts a
 * one-row MatrixCursor for the default ahead of them in a MergeCursor. Tapping the default row
 * returns only MUSIC_TYPE_DEFAULT. Tapping a track returns its file Uri as the result data, plus
 * MUSIC_TYPE_TRACK, title and artist.
 */
package com.ralnedor.gpsforthesoul.util;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.guide.player.MusicTrack;

import java.io.File;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.InjectView;

public class SelectMusicActivity extends RoboFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

	/**
	 * Values sent under EXTRA_MUSIC_TYPE so callers know whether to read the data Uri and the
	 * title and artist extras.
	 */
	public static final int MUSIC_TYPE_DEFAULT = 1;
	public static final int MUSIC_TYPE_TRACK = 2;

	public static final String EXTRA_MUSIC_TYPE = "EXTRA_MUSIC_TYPE";
	public static final String EXTRA_TITLE = "EXTRA_TITLE";
	public static final String EXTRA_ARTIST = "EXTRA_ARTIST";

	/**
	 * onItemClick tells the default row apart from real tracks by this id.
	 */
	private static final int ID_DEFAULT_MUSIC = -2;

	@InjectView(android.R.id.list) private ListView list;

	private CursorAdapter adapter;

	/**
	 * Static, so it outlives the activity and holds a merged-list position within the same
	 * process.
	 */
	private static int previousPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_music);

		// Title and artist fill the two text lines; the cursor is null until the first load.
		adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null, new String[] {
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST }, new int[] { android.R.id.text1,
				android.R.id.text2 }, 0);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Column order matters: onItemClick reads artist at index 1, title at 2 and the file path
		// at 3.
		String[] projection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DATA };
		// Keeps only rows whose IS_MUSIC flag is set.
		String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
		String[] selectionArgs = null;

		return new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection,
				selectionArgs, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Same columns in the same order as the projection, so MergeCursor lines the default row
		// up with the tracks; its path column is empty.
		MatrixCursor first = new MatrixCursor(new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA });
		first.addRow(new String[] { String.valueOf(ID_DEFAULT_MUSIC), MusicTrack.DEFAULT.artist,
				MusicTrack.DEFAULT.title, "" });
		// The default row sits at merged position 0, so a track at data position p shows at list
		// position p+1.
		Cursor[] cursors = { first, data };
		adapter.swapCursor(new MergeCursor(cursors));
		// The guard keeps moveToPosition in range: with 5 tracks and previousPosition 5 the move
		// is skipped.
		if (data.getCount() > previousPosition) {
			data.moveToPosition(previousPosition);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		if (id == ID_DEFAULT_MUSIC) {
			// Default Music
			data.putExtra(EXTRA_MUSIC_TYPE, MUSIC_TYPE_DEFAULT);
		} else {
			// This is the MergeCursor, so the list position indexes it directly: position 3 is
			// data row 2.
			Cursor c = ((SimpleCursorAdapter) list.getAdapter()).getCursor();
			previousPosition = position;
			c.moveToPosition(position);
			Uri uri = Uri.fromFile(new File(c.getString(3)));
			data.setData(uri);
			data.putExtra(EXTRA_MUSIC_TYPE, MUSIC_TYPE_TRACK);
			data.putExtra(EXTRA_TITLE, c.getString(2));
			data.putExtra(EXTRA_ARTIST, c.getString(1));
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
