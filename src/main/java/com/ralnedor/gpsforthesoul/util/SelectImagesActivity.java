/*
 * Lets the user choose images from the device's MediaStore in a grid and returns their row ids to
 * the caller. A CursorLoader queries only the _ID column, and ThumbnailCursorAdapter draws each
 * cell's thumbnail on the injected executor. In single mode the first tap finishes with that
 * image. In multiple mode taps toggle checks, and addPhotosButtonPressed returns all checked ids
 * as a long array under EXTRA_CONTENT_IDS.
 */
package com.ralnedor.gpsforthesoul.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.ralnedor.gpsforthesoul.R;

import javax.inject.Inject;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.InjectView;

public class SelectImagesActivity extends RoboFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

	/**
	 * selectOnlyOne true puts the grid in single choice mode, where one tap returns at once.
	 */
	public static Intent getLaunchIntent(Context context, boolean selectOnlyOne) {
		Intent intent = new Intent(context, SelectImagesActivity.class);
		intent.putExtra(EXTRA_SINGLE_IMAGE_MODE, selectOnlyOne);
		return intent;
	}

	public static final String EXTRA_CONTENT_IDS = "ids";

	private static final String EXTRA_SINGLE_IMAGE_MODE = "singleImageMode";

	@InjectView(android.R.id.list) private GridView list;
	@InjectView(R.id.addPhotosButton) private Button addPhotosButton;
	@Inject private ExecutorWrapper executor;

	private ThumbnailCursorAdapter adapter;

	/**
	 * Static, so the last tapped position outlives this activity and the grid reopens scrolled
	 * there within the same process.
	 */
	private static int previousPosition = 0;

	private boolean singleImageMode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_photo);

		adapter = new ThumbnailCursorAdapter(this, executor);
		list.setAdapter(adapter);
		// Loader id 0 with this activity as callbacks; results come back through onLoadFinished.
		getSupportLoaderManager().initLoader(0, null, this);

		singleImageMode = getIntent().getBooleanExtra(EXTRA_SINGLE_IMAGE_MODE, false);
		list.setChoiceMode(singleImageMode ? GridView.CHOICE_MODE_SINGLE : GridView.CHOICE_MODE_MULTIPLE);
		list.setOnItemClickListener(this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String[] projection = {
				MediaStore.Images.Media._ID
			};
		String selection = "";
		String[] selectionArgs = null;

		return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adapter.swapCursor(cursor);
		// Runs on every load, restoring the scroll to the last tapped item.
		list.setSelection(previousPosition);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		previousPosition = position;
		if (singleImageMode) {
			addPhotosButtonPressed(null);
		} else {
			// Counts checks after the tap has been applied: three checked cells give "Add Photos
			// (3)".
			int items = list.getCheckedItemCount();
			addPhotosButton.setText("Add Photos (" + items + ")");
		}
	}

	/**
	 * view is not read, so onItemClick passes null. getCheckedItemIds yields MediaStore _ID values
	 * because CursorAdapter reports stable ids taken from the cursor's _id column; in single mode
	 * the array holds one id.
	 */
	public void addPhotosButtonPressed(View view) {
		Intent data = new Intent();
		data.putExtra(EXTRA_CONTENT_IDS, list.getCheckedItemIds());
		setResult(RESULT_OK, data);
		finish();
	}
}
