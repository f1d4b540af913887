/*
 * Shows a slideshow as swipeable pages in a ViewPager. onCreate reads the guide and slideshow URL
 * from the launch intent, asks SoulApi for the slideshow, and on success hands the first result to
 * the injected adapter. Single taps on the pager or on a photo toggle the action bar together with
 * the adapter's titles and captions, and the action bar title tracks the page as "current/total".
 * The grid menu item opens ThumbnailActivity, whose returned position moves the pager. A
 * CountDownLatch, replaced on each request and counted down whether the request succeeds or fails,
 * lets code outside the activity wait for loading to finish.
 */
package com.ralnedor.gpsforthesoul.entry.slideshow;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.ShareActionProvider;

import com.ralnedor.gpsforthesoul.HPLog;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.api.Callback;
import com.ralnedor.gpsforthesoul.api.SoulApi;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.api.slideshow.Slideshow;
import com.ralnedor.gpsforthesoul.api.slideshow.SlideshowResponse;
import com.ralnedor.gpsforthesoul.guide.ShareGuideIntent;
import com.ralnedor.gpsforthesoul.util.AndroidVersionHelper;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Presents a slideshow loaded from the slideshow URL passed in the launch intent.
 */
public class SlideshowActivity extends RoboActivity implements ViewPager.OnPageChangeListener {

    private static final String EXTRA_SLIDESHOW_URL = "slideshowUrl";
    private static final String EXTRA_GUIDE = "guide";
    private static HPLog log = new HPLog(SlideshowActivity.class);
    @Inject
    private SoulApi api;
    @Inject
    private SlideshowViewPagerAdapter adapter;

    @InjectView(R.id.slideshow_view_pager)
    private ViewPager viewPager;
    @InjectView(R.id.progressBar)
    private ProgressBar progressBar;
    private GestureDetector tapGestureDetector;

    /**
     * Mirrors whether the action bar is shown; toggleActionBar reads it, so only hideActionBar and
     * showActionBar should change it.
     */
    private boolean actionBarVisible = true;
    private SlideViewType currentState = SlideViewType.SLIDE_VIEW;
    /**
     * The zero-based page index, as onPageSelected stores it; the first page until then.
     */
    private int currentPosition = 0;
    private String slideshowUrl;

    private ShareActionProvider shareActionProvider;

    protected enum SlideViewType {
        SLIDE_VIEW,
        GRID_VIEW
    }

    private Slideshow slideshow;
    private Guide guide;
    private PhotoViewAttacher.OnViewTapListener photoViewTapListener;
    private Menu menu;
    /**
     * Created with a count of one in onModelsValidated; it stays null until the first request is
     * made.
     */
    private CountDownLatch signal;

    /**
     * Builds the intent that starts this activity; the guide goes in as a Parcelable, and
     * getIntentExtras reads both extras back under the same keys.
     */
    public static Intent getLaunchIntent(Context context, Guide guide, String slideshowUrl) {
        Intent intent = new Intent();
        intent.setClass(context, SlideshowActivity.class);
        intent.putExtra(EXTRA_GUIDE, guide);
        intent.putExtra(EXTRA_SLIDESHOW_URL, slideshowUrl);
        return intent;
    }

    private void setupAnimations() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so getMenu can return it; the share provider is wired here because the
        // share item exists only once the menu is inflated.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_slideshow_activity, menu);
        setupShareActionProvider(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean processed;

        switch (item.getItemId()) {
        case R.id.menu_gridView:
            // Passes the current zero-based position so the thumbnail screen can start at the
            // visible slide; the chosen slide comes back through onActivityResult under the same
            // request code.
            Intent i = ThumbnailActivity.getLaunchIntent(this, slideshow, currentPosition);
            startActivityForResult(i, ThumbnailActivity.REQUEST_CODE);
            processed = true;
            break;
        default:
            processed = super.onOptionsItemSelected(item);
            break;
        }
        return processed;
    }

    /**
     * The action bar and the adapter's title and caption views flip together, so taps keep them in
     * step as long as both start in the same state.
     */
    private void toggleActionBarAndCaption() {

        toggleActionBar();
        adapter.toggleTitleAndCaption();
    }

    public void toggleActionBar() {

        if (actionBarVisible) {
            hideActionBar();
        } else {
            showActionBar();
        }
    }

    private void hideActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.hide();
        actionBarVisible = false;
    }

    private void showActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.show();
        actionBarVisible = true;
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    protected void getIntentExtras() {

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // getExtras returns null when the intent carries no extras, so this relies on the activity
        // being started through getLaunchIntent.
        slideshowUrl = extras.getString(EXTRA_SLIDESHOW_URL);
        guide = extras.getParcelable(EXTRA_GUIDE);
    }

    private void setShareActionIntent(Guide guide) {
        final Intent shareIntent = ShareGuideIntent.getIntent(this, guide);
        shareActionProvider.setShareIntent(shareIntent);
    }

    private void setSlideshow(Slideshow result) {

        // The tap listener goes to the adapter so taps on a photo toggle the chrome like taps on
        // the pager; setNumber(1) then shows "1/N" for the first page, where N is the adapter
        // count after init.
        slideshow = result;
        photoViewTapListener = new PhotoViewTapListener();
        adapter.init(result, this, photoViewTapListener);
        viewPager.setOnPageChangeListener(adapter);
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(10);
        setNumber(1);
    }

    protected void createUI() {

        // setContentView has to come before setupTouchInterface, which uses the viewPager field
        // injected from this layout.
        setContentView(R.layout.activity_slideshow);
        setupTouchInterface();
        setupAnimations();
    }

    private void showSlideView() {
        currentState = SlideViewType.SLIDE_VIEW;
        viewPager.setVisibility(View.VISIBLE);
        updateActionBar(currentState);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void updateActionBar(final SlideViewType slideState) {
        // invalidateOptionsMenu exists only from Honeycomb on, so older versions skip the menu
        // refresh.
        if (AndroidVersionHelper.isHoneycombOrLater) {
            invalidateOptionsMenu();
        }
    }

    protected void createActionBar() {

        ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.slideshow_actionbar_background_gradient));
        actionBar.setDisplayUseLogoEnabled(false);
    }

    private void setupShareActionProvider(final Menu menu) {
        final MenuItem shareItem = menu.findItem(R.id.menu_share);
        shareActionProvider = (ShareActionProvider) shareItem.getActionProvider();
        setShareActionIntent(guide);
    }


    private void setupTouchInterface() {

        // The touch listener returns false so the ViewPager still receives every event and keeps
        // swiping; the detector only watches the stream for single taps.
        tapGestureDetector = new GestureDetector(this, new TapGestureListener());
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapGestureDetector.onTouchEvent(event);
                // Pass the event along to the viewpager
                return false;
            }
        });
    }

    @SuppressLint("NewApi")
    private void setupWindow() {

        if (AndroidVersionHelper.isHoneycombOrLater) {
            // The overlay feature must be requested before setContentView, which is why onCreate
            // calls this first; low profile dims the system bars.
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    protected void onModelsValidated() {
        // A fresh latch replaces any earlier one; both callbacks hide the spinner and count it
        // down, so a waiter is released on success, on failure, and when the response has no
        // slideshows.
        this.signal = new CountDownLatch(1);
        api.requestSlideshow(slideshowUrl, new Callback<SlideshowResponse>() {
            @Override
            public void onSuccess(SlideshowResponse response) {
                hideProgressBar();
                final List<Slideshow> slideshows = response.results;
                // An empty result list leaves the pager without an adapter and slideshow null.
                if (!slideshows.isEmpty()) {
                    setSlideshow(slideshows.get(0));
                }
                signal.countDown();
            }

            @Override
            public void onFailure(Throwable ex) {
                hideProgressBar();
                signal.countDown();
            }
        });


    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based while the title is one-based: selecting position 2 of 10 pages
        // shows "3/10".
        currentPosition = position;
        setNumber(position + 1);
    }

    public void onOrientationChanged(int surfaceRotation) {
        viewPager.invalidate();
    }

    class PhotoViewTapListener implements PhotoViewAttacher.OnViewTapListener {
        @Override
        public void onViewTap(View view, float x, float y) {
            toggleActionBarAndCaption();
        }
    }

    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            toggleActionBarAndCaption();
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
        }
    }

    public void setNumber(int pos) {
        final ActionBar actionBar = getActionBar();
        // The empty string prefix forces string concatenation; with pos 1 and an adapter count of
        // 5 the title reads "1/5".
        actionBar.setTitle("" + pos + "/" + adapter.getCount());
    }

    public Menu getMenu() {
        return menu;
    }

    public SlideViewType getCurrentState() {
        return currentState;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the grid state for the slide view and finishes the activity only from
        // the slide view.
        if (currentState == SlideViewType.GRID_VIEW) {
            showSlideView();
        } else {
            super.onBackPressed();
        }
    }

    public ViewPager getVpSlideshow() {
        return viewPager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the window feature precedes the action bar and content, and
        // getIntentExtras must run before onModelsValidated so the request has its URL and the
        // share intent has its guide.
        setupWindow();
        createActionBar();
        createUI();
        getIntentExtras();
        onModelsValidated();
    }

    public ViewPager getPager() {
        return viewPager;
    }

    public CountDownLatch getSignal() {
        return signal;
    }

    public Slideshow getSlideshow() {
        return slideshow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == ThumbnailActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Falls back to 1 when the extra is missing; passing false for smoothScroll jumps
                // straight to the chosen page without animating through the pages between.
                int position = intent.getIntExtra(ThumbnailActivity.EXTRA_POSITION, 1);

                viewPager.setCurrentItem(position, false);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
