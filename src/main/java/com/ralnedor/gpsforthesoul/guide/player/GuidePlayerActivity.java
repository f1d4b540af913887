/*
 * Plays a guide as a looping slideshow with captions, background music and an optional breathing
 * indicator. Photos and texts come from CircularQueues and are shown through two image views and
 * two text views paired by DoubleBuffers. The current pair animates while prepareNextSlide loads
 * the next photo and caption into the hidden pair, and advanceSlide swaps the pairs on the
 * KenBurns fade-out callback. A single MediaPlayer field plays either the guide's own music or a
 * bundled track taken from MusicTracks, and it is recreated whenever the track changes or sound
 * turns back on. Sound and breathing-monitor choices are saved to Settings; leaving the screen
 * stops playback and finishes the activity.
 */
package com.ralnedor.gpsforthesoul.guide.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garvevo.mobilesdk.publisher.view.GarvevoBannerView;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.ralnedor.gpsforthesoul.HPLog;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.ad.LogoAdManager;
import com.ralnedor.gpsforthesoul.analytics.AnalyticsManager;
import com.ralnedor.gpsforthesoul.api.AssetAndRawCache;
import com.ralnedor.gpsforthesoul.api.SoulApi;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.api.guide.Photo;
import com.ralnedor.gpsforthesoul.api.guide.Text;
import com.ralnedor.gpsforthesoul.guide.DisplayDetails;
import com.ralnedor.gpsforthesoul.guide.ShareGuideIntent;
import com.ralnedor.gpsforthesoul.guide.breath_indicator.BreathIndicator;
import com.ralnedor.gpsforthesoul.home.personal.FavoriteGuides;
import com.ralnedor.gpsforthesoul.home.personal.RecentGuides;
import com.ralnedor.gpsforthesoul.settings.Settings;
import com.ralnedor.gpsforthesoul.util.NoImageCache;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class GuidePlayerActivity extends RoboActivity implements KenBurnsAnimationListener {

    private static final String EXTRA_GUIDE = "GUIDE";
    private static final HPLog log = new HPLog(GuidePlayerActivity.class);

    @Inject
    private AssetAndRawCache cache;

    @Inject
    private DisplayDetails displayDetails;

    @InjectResource(R.anim.fade_in)
    private Animation fadeIn;

    @InjectResource(R.anim.fade_out)
    private Animation fadeOut;

    @InjectView(R.id.fastForward)
    private ImageView fastForward;
    
    @InjectView(R.id.favorite)
    private ImageView favoriteButton;

    @Inject
    private FavoriteGuides favorites;

    private Guide guide;

    /**
     * Pairs imageView1 and imageView2: the current one shows the running slide, and the other
     * receives the next photo.
     */
    private DoubleBuffer<ImageView> imageBuffer;

    @InjectView(R.id.imageView1)
    private ImageView imageView1;

    @InjectView(R.id.imageView2)
    private ImageView imageView2;

    @InjectView(R.id.breath_indicator)
    private BreathIndicator indicator;

    private boolean isSoundOn;
    
    private MediaPlayer mediaPlayer;

    @InjectView(R.id.playPauseOverlay)
    private RelativeLayout pauseOverlay;

    /**
     * beginGuide and prepareNextSlide poll one photo and one text per slide, so the photo and text
     * queues advance in step.
     */
    private CircularQueue<Photo> photos;

    @Inject
    private RecentGuides recents;

    @InjectView(R.id.rewind)
    private ImageView rewind;

    @Inject
    private Settings settings;

    @InjectView(R.id.share)
    private ImageView shareButton;

    @InjectView(R.id.sound_toggle)
    private ToggleButton soundToggle;

    private DoubleBuffer<TextView> textBuffer;

    @InjectView(R.id.textView1)
    private TextView textView1;

    @InjectView(R.id.textView2)
    private TextView textView2;

    private CircularQueue<Text> texts;

    @InjectView(R.id.trackArtist)
    private TextView trackArtist;

    @InjectView(R.id.trackName)
    private TextView trackName;

    @InjectView(R.id.breathing_meter_toggle)
    private ToggleButton breathingMeterToggle;
    
    /**
     * Overwritten from Settings in onCreate before the guide begins.
     */
    private boolean isBreathingMonitorOn = true;

    private ImageLoader imageLoader;

    @Inject
    private LogoAdManager adManager;

    @InjectView(R.id.adView)
    private GarvevoBannerView adView;

    @InjectView(R.id.presentedBy)
    private View presentedBy;

    private MusicTrack currentTrack;
    private MusicTracks tracks;

    /**
     * Grows by KenBurnsAnimationSet.TOTAL_TIME with each advanced slide and is read only as the
     * seek position in startGuide.
     */
    private int timeElapsed = 0;

    @Inject
    private AnalyticsManager analytics;

    @Inject
    private SoulApi api;

    public static Intent getStartIntent(Context context, Guide guide) {
        Intent intent = new Intent(context, GuidePlayerActivity.class);
        intent.putExtra(EXTRA_GUIDE, guide);
        return intent;
    }

    public static void startActivity(Context context, Guide guide) {
        context.startActivity(getStartIntent(context, guide));
    }

    /**
     * advanceSlide does nothing while this is false, so slides stop advancing during a pause or
     * after a stop.
     */
    private boolean isGuidePlaying = false;

    /**
     * Returns a BitmapFactory sample size: 1 unless the image is larger than a positive requested
     * size in either dimension, and otherwise the larger of the two rounded ratios. For example, a
     * 4000x3000 image for a 1080x1920 view gives a width ratio of round(3.70)=4 and a height ratio
     * of round(1.56)=2, so the result is 4. A requested width or height of 0, as from a view not
     * yet laid out, keeps 1.
     */
    protected static int calculateInSampleSize(int w, int h, int reqWidth, int reqHeight) {

        log.d("image w,h: " + w + " " + h + " view w,h: " + reqWidth + " " + reqHeight);

        int inSampleSize = 1;

        // Use the larger of the rounded height and width ratios when the image
        // exceeds the requested size.
        if (reqWidth > 0 && reqHeight > 0 && (w > reqWidth || h > reqHeight)) {
            // Rounding rather than truncating means a ratio of 1.4 yields 1, so the image is
            // decoded at full size.
            int heightRatio = Math.round((float) h / (float) reqHeight);
            int widthRatio = Math.round((float) w / (float) reqWidth);
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
            log.d("inSampleSize=" + inSampleSize + " widthRatio=" + widthRatio + " heightRatio="
                    + heightRatio);
        }

        return inSampleSize;
    }

    public void fastForward(View view) {
        // Whatever track tracks.poll returns replaces the playing one through loadTrack, which
        // starts it only if music was already playing.
        MusicTrack track = tracks.poll();
        loadTrack(track);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean isBreathingMeterOn() {
        return isBreathingMonitorOn;
    }

    public boolean isGuidePlaying() {
        return isGuidePlaying;
    }

    public boolean isPauseOverlayVisible() {
        return pauseOverlay.getVisibility() == View.VISIBLE;
    }

    public boolean isSoundOn() {
        return isSoundOn;
    }

    @Override
    public void onAnimationEnd() {
        prepareNextSlide();
    }

    @Override
    public void onFadeOut() {
        // The slide pairs are swapped on the fade-out callback; advanceSlide ignores it while the
        // guide is not playing.
        advanceSlide();
    }

    public void previous(View view) {
        MusicTrack track = tracks.rewind();
        loadTrack(track);
    }

    /**
     * Reverses pauseGuide: it sets the flag, restarts music only when sound is on, shows the
     * caption again and resumes both current animations. Each current view must still hold a
     * PausableAnimationSet, because resumeAnimation casts it.
     */
    public void resumeGuide() {
        isGuidePlaying = true;
        if (isSoundOn) {
            mediaPlayer.start();
        }
        textBuffer.getCurrent().setVisibility(View.VISIBLE);
        resumeAnimation(imageBuffer.getCurrent());
        resumeAnimation(textBuffer.getCurrent());
    }

    public void shareGuide(View v) {
        ShareGuideIntent.broadcast(this, guide);
    }

    public void toggleBreathingMonitor() {
        log.i("TOGGLE BREATHING  isMeterOn: " + isBreathingMonitorOn);
        // The branch is chosen from the stored flag, and both branches save the new value to
        // Settings.
        if (isBreathingMonitorOn) {
            hideBreathingMonitor();
        } else {
            showBreathingMonitor();
        }
    }

    public void toggleFavorite(View view) {
        // toggleFavorite returns the new state; a yellow tint marks a favorite and TRANSPARENT
        // clears the tint.
        boolean isFavorite = favorites.toggleFavorite(guide);
        favoriteButton.setColorFilter(isFavorite ? Color.YELLOW : Color.TRANSPARENT);

        if (isFavorite) {
            analytics.trackFavoriteGuide(guide);
        } else {
            analytics.trackUnFavoriteGuide(guide);
        }
    }

    public void togglePlayPause(View view) {
        if (isGuidePlaying) {
            // The overlay is set before pausing or resuming, so its visibility follows the new
            // state.
            pauseOverlay.setVisibility(View.VISIBLE);
            pauseGuide();
        } else {
            pauseOverlay.setVisibility(View.GONE);
            resumeGuide();
        }
    }

    public void toggleSound(View view) {
        isSoundOn = !isSoundOn;
        // The choice is saved before any music loads, so it persists even if loading then fails.
        settings.setIsGuideSoundOn(isSoundOn);
        if (isSoundOn) {
            try {
                // A new player is created each time sound turns on; the old one is released first.
                mediaPlayer.release();
                loadMusic();
                mediaPlayer.start();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // Turning sound off only pauses; the player is kept until the next release in
            // toggleSound, loadTrack or onDestroy.
            mediaPlayer.pause();
        }
    }

    private Bitmap getAssetBitmap() throws IOException {
        AssetFileDescriptor desc = cache.getAsset("yellow.png");

        FileDescriptor fd = desc.getFileDescriptor();

        Options options = new Options();

        options.inJustDecodeBounds = true;
        Bitmap b = BitmapFactory.decodeFileDescriptor(fd, new Rect(), options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        int inSampleSize = calculateInSampleSize(imageWidth, imageHeight, imageView1.getWidth(),
                imageView1.getHeight());
        inSampleSize = 8;

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        b = BitmapFactory.decodeFileDescriptor(fd, new Rect(), options);

        return b;
    }

    private Bitmap getRawBitmapFromCache(String filename) throws IOException {
        int id = cache.getRawId(filename);

        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), id, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        int inSampleSize = calculateInSampleSize(imageWidth, imageHeight, width, height);

        options.inSampleSize = inSampleSize;
        options.inScaled = false;
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id, options);

        return bitmap;
    }

    private Bitmap getScaledBitmapFromUri(Uri uri) throws IOException {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        InputStream openInputStream = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(openInputStream);
        openInputStream.close();

        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        int inSampleSize = calculateInSampleSize(imageWidth, imageHeight, imageView1.getWidth(),
                imageView1.getHeight());

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        openInputStream = getContentResolver().openInputStream(uri);
        Bitmap b = BitmapFactory.decodeStream(openInputStream);
        openInputStream.close();

        return b;
    }

    private Bitmap getSDCardBitmap() throws IOException {
        Options options = new Options();

        options.inJustDecodeBounds = true;
        Bitmap b = BitmapFactory.decodeFile("/sdcard/yellow.png", options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        int inSampleSize = calculateInSampleSize(imageWidth, imageHeight, imageView1.getWidth(),
                imageView1.getHeight());
        inSampleSize = 8;

        options.inSampleSize = inSampleSize;

        options.inJustDecodeBounds = false;

        b = BitmapFactory.decodeFile("/sdcard/yellow.png", options);
        return b;
    }

    /**
     * clearAnimation stops the indicator before GONE removes it from the layout; the off state is
     * saved to Settings first.
     */
    private void hideBreathingMonitor() {
        isBreathingMonitorOn = false;
        settings.setIsBreathingMonitorOn(isBreathingMonitorOn);
        indicator.clearAnimation();
        indicator.setVisibility(View.GONE);
    }

    private void hideFavoriteButton() {
        favoriteButton.setVisibility(View.INVISIBLE);
    }

    /**
     * INVISIBLE still counts as hidden for isPauseOverlayVisible, which checks only for VISIBLE.
     */
    private void hidePauseOverlay() {
        pauseOverlay.setVisibility(View.INVISIBLE);
    }

    private void hideShareButton() {
        shareButton.setVisibility(View.INVISIBLE);
    }

    /**
     * For user-generated guides the string is a content URI, decoded on a background thread with
     * MediaStore and set on the view in onPostExecute; a failed read only prints the error and
     * sets a null bitmap, so the view stays blank. Other guides fetch the URL through Volley's
     * ImageLoader, where resource ids of 0 mean no placeholder and no error image.
     */
    private void loadImage(final ImageView imageView, final String uriString) {
        if (guide.isUserGenerated()) {
            AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {

                @Override
                protected Bitmap doInBackground(Void... params) {
                    Uri uri = Uri.parse(uriString);
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    super.onPostExecute(result);
                    imageView.setImageBitmap(result);
                }

            };
            task.execute();
        } else {
            ImageListener listener = ImageLoader.getImageListener(imageView, 0, 0);
            imageLoader.get(uriString, listener);
        }
    }

    /**
     * Assigns a fresh looping player to the field without releasing the old one, so callers
     * release first (toggleSound) or call it while no player exists yet (beginGuide). Bundled
     * music needs currentTrack set beforehand, and the title and artist labels follow whichever
     * track is loaded.
     */
    private void loadMusic() throws FileNotFoundException {
        if (guide.isUserGenerated() && guide.hasUserMusic()) {
            MusicTrack track = guide.getMusicTrack();
            mediaPlayer = MediaPlayer.create(this, Uri.parse(track.filename));
            mediaPlayer.setLooping(true);
            trackName.setText(track.title);
            trackArtist.setText(track.artist);
        } else {
            trackName.setText(currentTrack.title);
            trackArtist.setText(currentTrack.artist);
            mediaPlayer = MediaPlayer.create(this, cache.getRawId(currentTrack.filename));
            mediaPlayer.setLooping(true);
        }
    }

    /**
     * Loads a bundled raw track by filename through the cache; onCreate hides the skip buttons
     * that call this for guides with their own music.
     */
    private void loadTrack(MusicTrack track) {
        currentTrack = track;
        trackName.setText(track.title);
        trackArtist.setText(track.artist);
        try {
            // The old player is released before the field is replaced, so only one player holds
            // audio resources at a time.
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, cache.getRawId(track.filename));
            mediaPlayer.setLooping(true);
            // The new track plays on only if the music was playing.
            if (isGuidePlaying && isSoundOn) {
                mediaPlayer.start();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The view's running animation must be a PausableAnimationSet; with no animation or one of
     * another type, this line throws.
     */
    private void pauseAnimation(View view) {
        PausableAnimationSet animation = (PausableAnimationSet) view.getAnimation();
        animation.pause();
    }

    private void pauseGuide() {
        // The flag is cleared first, so a fade-out callback that arrives during the pause does
        // nothing in advanceSlide.
        isGuidePlaying = false;
        mediaPlayer.pause();
        pauseAnimation(imageBuffer.getCurrent());
        pauseAnimation(textBuffer.getCurrent());
        // Hides the caption while paused; resumeGuide makes it visible again.
        textBuffer.getCurrent().setVisibility(View.INVISIBLE);
    }

    private void resumeAnimation(View view) {
        PausableAnimationSet animation = (PausableAnimationSet) view.getAnimation();
        animation.resume();
    }

    /**
     * This runs before setContentView; LOW_PROFILE dims the status and navigation bars without
     * hiding them.
     */
    private void setupWindow() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Dim the system bars.
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        decorView.setSystemUiVisibility(uiOptions);
    }

    private void showBreathingMonitor() {
        isBreathingMonitorOn = true;
        settings.setIsBreathingMonitorOn(isBreathingMonitorOn);
        indicator.startAnimation();
        indicator.setVisibility(View.VISIBLE);
    }

    /**
     * Runs the first slide on the current views with animations sized to the display, and starts
     * music at timeElapsed, which is still 0 here because beginGuide is the only caller. It then
     * applies the saved breathing setting, which also writes that setting back to Settings.
     */
    private void startGuide() {
        isGuidePlaying = true;
        ImageView imageViewCurrent = imageBuffer.getCurrent();
        int width = displayDetails.getWidthPixels();
        int height = displayDetails.getHeightPixels();
        KenBurnsAnimationSet imageAnimation = new KenBurnsAnimationSet(this, width, height);
        imageViewCurrent.startAnimation(imageAnimation);

        TextView textViewCurrent = textBuffer.getCurrent();
        AnimationSet textAnimation = new TextTranslateAlphaAnimation();
        textViewCurrent.startAnimation(textAnimation);

        if (isSoundOn) {
            mediaPlayer.seekTo(timeElapsed);
            mediaPlayer.start();
        }

        if (isBreathingMonitorOn) {
            showBreathingMonitor();
        } else {
            hideBreathingMonitor();
        }
    }

    private void stopGuide() {
        // Music is paused only if the guide was playing; then the flag and both current animations
        // are cleared.
        if (isGuidePlaying) {
            mediaPlayer.pause();
        }
        isGuidePlaying = false;
        imageBuffer.getCurrent().clearAnimation();
        textBuffer.getCurrent().clearAnimation();
    }

    /**
     * Flips both buffers, so the pair that prepareNextSlide filled becomes current, then starts
     * new Ken Burns and caption animations on that pair. timeElapsed grows by one slide length per
     * call: three slides add 3 * TOTAL_TIME.
     */
    protected void advanceSlide() {
        if (isGuidePlaying) {
            imageBuffer.flip();
            textBuffer.flip();
            timeElapsed += KenBurnsAnimationSet.TOTAL_TIME;
            ImageView imageViewCurrent = imageBuffer.getCurrent();
            int width = displayDetails.getWidthPixels();
            int height = displayDetails.getHeightPixels();
            KenBurnsAnimationSet imageAnimation = new KenBurnsAnimationSet(this, width, height);
            // The second views stay hidden from the layout until their first slide starts here.
            imageViewCurrent.setVisibility(View.VISIBLE);
            imageViewCurrent.startAnimation(imageAnimation);

            TextView textViewCurrent = textBuffer.getCurrent();
            AnimationSet textAnimation = new TextTranslateAlphaAnimation();
            textViewCurrent.setVisibility(View.VISIBLE);
            textViewCurrent.startAnimation(textAnimation);
            log.i("next slide");
        }
    }

    /**
     * Puts the first photo and caption on imageView1 and textView1, which are the buffers' initial
     * current views, then loads the first track and starts playback.
     */
    protected void beginGuide() {
        try {
            isGuidePlaying = true;

            if (!photos.isEmpty()) {
                Photo photo = photos.poll();
                Text text = texts.poll();

                loadImage(imageView1, photo.getAssets().getPhone());

                textView1.setText(text.toString());
            }

            // currentTrack has to be set before loadMusic, which reads it for bundled music.
            currentTrack = tracks.poll();
            loadMusic();
            startGuide();
        } catch (IOException e) {
            e.printStackTrace();
        }

        prepareNextSlide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupWindow();

        // RoboGuice fills the InjectView fields when the content view is set, so calls on those
        // views come after this line.
        setContentView(R.layout.activity_guide_player);

        hidePauseOverlay();

        // The sound preference is read before beginGuide, so startGuide knows whether to start
        // music.
        isSoundOn = settings.isGuideSoundOn();
        soundToggle.setChecked(isSoundOn);

        guide = getIntent().getParcelableExtra(EXTRA_GUIDE);
        // User-generated guides cannot be shared or favorited and are not added to recents; when
        // they carry their own music, the track skip buttons are hidden too.
        if (guide.isUserGenerated()) {
            hideShareButton();
            hideFavoriteButton();

            if (guide.hasUserMusic()) {
                fastForward.setVisibility(View.INVISIBLE);
                rewind.setVisibility(View.INVISIBLE);
            }
        } else {
            recents.add(guide);
        }

        texts = new CircularQueue<Text>(guide.getText());
        photos = new CircularQueue<Photo>(guide.getPhotos());

        analytics.trackViewGuide(guide);

        // imageView1 and textView1 start as current, which matches where beginGuide puts the first
        // slide.
        imageBuffer = new DoubleBuffer<ImageView>(imageView1, imageView2);
        textBuffer = new DoubleBuffer<TextView>(textView1, textView2);

        breathingMeterToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The setChecked call below passes the value just loaded, so it matches the flag
                // and nothing is toggled a second time.
                if (isChecked != isBreathingMonitorOn) {
                    toggleBreathingMonitor();
                }
            }
        });

        isBreathingMonitorOn = settings.isBreathingMonitorOn();
        breathingMeterToggle.setChecked(isBreathingMonitorOn);

        tracks = new MusicTracks();
        // The track order is set up before beginGuide polls the first track.
        tracks.randomizeIndex();

        favoriteButton.setColorFilter(favorites.contains(guide) ? Color.YELLOW : Color.TRANSPARENT);

        // Network photo loads share the API's Volley request queue.
        imageLoader = new ImageLoader(api.getQueue(), new NoImageCache());

        fadeIn.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                pauseOverlay.setVisibility(View.VISIBLE);
            }
        });

        fadeOut.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                pauseOverlay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        // beginGuide reads the guide, the queues, the buffers, the tracks, the flags and
        // imageLoader, so it runs only after all of them are set above.
        beginGuide();

        if (adManager.shouldShowAd()) {
            adManager.showAd(adView, presentedBy);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard is needed because the player is created only in loadMusic, which may never
        // have assigned it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopGuide();
        indicator.clearAnimation();
        // Finishing in onStop means leaving the screen ends the guide; it does not resume when the
        // user returns.
        finish();
    }

    protected void prepareNextSlide() {
        // Fills the hidden pair with the next photo and caption and does nothing for a guide with
        // no photos. The old bitmap is cleared first, so the previous photo does not show while
        // the new one loads.
        if (!photos.isEmpty()) {
            Photo photo = photos.poll();
            Text text = texts.poll();

            TextView textViewNext = textBuffer.getNotCurrent();
            textViewNext.setText(text.toString());

            ImageView imageViewNext = imageBuffer.getNotCurrent();
            imageViewNext.setImageBitmap(null);

            loadImage(imageViewNext, photo.getAssets().getPhone());
        }
    }
}
