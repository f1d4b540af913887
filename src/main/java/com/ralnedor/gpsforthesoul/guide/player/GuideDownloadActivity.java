/*
 * Fetches a guide's photos before handing the guide to the player screen, and shows on a progress
 * bar how many replies have come back. Each onResume reads the guide from the intent and logs a
 * download event. It then opens the player at once for user-generated guides, or requests every
 * photo with one shared counting callback. onPause cancels the requests tagged with TAG, so an
 * interrupted download starts over with a fresh count on the next resume; when the count reaches
 * zero the player starts and this screen finishes.
 */
package com.ralnedor.gpsforthesoul.guide.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.ralnedor.gpsforthesoul.HPLog;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.analytics.AnalyticsManager;
import com.ralnedor.gpsforthesoul.api.Callback;
import com.ralnedor.gpsforthesoul.api.SoulApi;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.api.guide.Photo;
import com.ralnedor.gpsforthesoul.guide.GuideLoadingActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class GuideDownloadActivity extends RoboActivity {

    private static final String EXTRA_GUIDE = "GUIDE";
    private static final String TAG = GuideLoadingActivity.class.getName();
    private static final HPLog log = new HPLog(GuideDownloadActivity.class);

    @Inject
    private AnalyticsManager analytics;
    
    @Inject
    private SoulApi api;
    
    @InjectView(R.id.downloadProgress)
    private ProgressBar downloadProgress;

    public static void startActivity(Context context, Guide guide) {
        context.startActivity(getStartIntent(context, guide));
    }

    public static Intent getStartIntent(Context context, Guide guide) {
        Intent intent = new Intent(context, GuideDownloadActivity.class);
        intent.putExtra(EXTRA_GUIDE, guide);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_download);
    }

    private void downloadGuide() {
        // The guide is read from the intent on every call rather than kept in a field.
        final Guide guide = getIntent().getParcelableExtra(EXTRA_GUIDE);
        
        // This runs on every resume, so leaving and returning mid-download logs the event again.
        analytics.trackDownloadGuide(guide);
        
        if (guide.isUserGenerated()) {
            openGuidePlayer(guide);
        } else {
            downloadPhotos(guide);
        }
    }

    private void downloadPhotos(final Guide guide) {
        final List<Photo> photos = guide.getPhotos();
        Callback<Void> downloadCallback = new Callback<Void>() {
            
            // One counter, starting at the photo count, is shared by all requests; decrementAndGet
            // makes the decrement and read one atomic step, so no two replies get the same
            // remaining value.
            AtomicInteger remainingCount = new AtomicInteger(photos.size());
            
            @Override
            public void onFailure(Throwable t) {
                // A failed photo still counts as done, so the last reply opens the player whether
                // it succeeded or failed.
                int remaining = remainingCount.decrementAndGet();
                // Progress counts replies, failed or not: with 4 photos and 1 still pending, the
                // bar shows 3 of 4.
                downloadProgress.setProgress(photos.size() - remaining);
                log.e(t);
                if (remaining == 0) {
                    openGuidePlayer(guide);
                }
            }

            @Override
            public void onSuccess(Void response) {
                int remaining = remainingCount.decrementAndGet();
                // The player opens on the reply that brings the count to zero.
                if (remaining == 0) {
                    openGuidePlayer(guide);
                } else {
                    downloadProgress.setProgress(photos.size() - remaining);
                }
            }
        };
        
        downloadProgress.setMax(photos.size());
        // With no photos no reply comes, so the player opens at once.
        if (photos.isEmpty()) {
            openGuidePlayer(guide);
        }
        for (Photo photo : photos) {
            // Every request carries TAG, so onPause can cancel them as a group; only the
            // phone-sized asset is fetched.
            api.requestFile(TAG, photo.getAssets().getPhone(), downloadCallback);
        }
    }

    protected void openGuidePlayer(Guide guide) {
        GuidePlayerActivity.startActivity(GuideDownloadActivity.this, guide);
        // Finishing removes this screen, so going back from the player does not land on the
        // download.
        finish();
    }
    
    @Override
    protected void onPause() {
        super.onPause();;
        // Pending requests are dropped when the screen leaves the foreground; onResume issues them
        // again with a new callback and count.
        api.cancelAllRequests(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Downloading starts here rather than in onCreate, so it starts again after every pause.
        downloadGuide();
    }
}
