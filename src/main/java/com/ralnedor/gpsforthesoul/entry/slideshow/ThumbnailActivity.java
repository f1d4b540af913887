/*
 * Shows a slideshow's thumbnails in a grid and returns the tapped position to whoever launched it.
 * getLaunchIntent packs the Parcelable slideshow and a starting index; onCreate unpacks both,
 * builds a ThumbnailAdapter and scrolls to that index. A tap finishes the screen with RESULT_OK
 * and the position under EXTRA_POSITION.
 */
package com.ralnedor.gpsforthesoul.entry.slideshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.api.SoulApi;
import com.ralnedor.gpsforthesoul.api.slideshow.Slideshow;

import javax.inject.Inject;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class ThumbnailActivity extends RoboActivity {

    /**
     * Private key, so callers must go through getLaunchIntent to pass the slideshow.
     */
    private static final String EXTRA_SLIDESHOW = "EXTRA_SLIDESHOW";
    /**
     * The same key carries the starting index in and the chosen position back out.
     */
    public static final String EXTRA_POSITION = "EXTRA_POSITION";
    public static final int REQUEST_CODE = 1234;

    @Inject
    private SoulApi api;

    @InjectView(R.id.gridView)
    private GridView gridView;

    private ThumbnailAdapter adapter;

    private int selectedIndex;

    private Slideshow slideshow;

    public static Intent getLaunchIntent(Context context, Slideshow slideshow, int selectedIndex) {
        Intent intent = new Intent(context, ThumbnailActivity.class);
        intent.putExtra(EXTRA_SLIDESHOW, slideshow);
        intent.putExtra(EXTRA_POSITION, selectedIndex);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slideshow_thumbnail);

        final Intent intent = getIntent();
        slideshow = intent.getParcelableExtra(EXTRA_SLIDESHOW);
        // When the extra is absent the index defaults to 1, not 0.
        selectedIndex = intent.getIntExtra(EXTRA_POSITION, 1);

        adapter = new ThumbnailAdapter(this, api, slideshow);
        gridView.setAdapter(adapter);
        // Scrolls the grid so the starting index is in view.
        gridView.setSelection(selectedIndex);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                chooseThumbnail(position);
            }
        });
    }

    protected void chooseThumbnail(int position) {
        // The caller reads the result with EXTRA_POSITION; the result carries no slideshow.
        final Intent returnIntent = new Intent();
        returnIntent.putExtra(EXTRA_POSITION, position);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
