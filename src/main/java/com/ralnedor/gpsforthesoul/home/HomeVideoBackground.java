/*
 * A full-screen video backdrop that plays a looping clip on its own texture and pans it sideways
 * as a ViewPager scrolls. setViewPagerAndTexture must run first: it registers this view as the
 * pager's page listener and as its own surface listener. When the surface appears, playVideo
 * builds a fresh MediaPlayer and requestVideo prepares and starts it. onVideoLoaded then builds
 * scaledVideoMatrix from the video and view sizes. Each page scroll copies that matrix and adds a
 * horizontal offset, so the video moves in step with paging. isVideoLoaded gates every transform.
 */
package com.ralnedor.gpsforthesoul.home;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.ralnedor.gpsforthesoul.HPLog;
import com.ralnedor.gpsforthesoul.api.AssetAndRawCache;
import com.ralnedor.gpsforthesoul.settings.Settings;

import java.io.IOException;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class HomeVideoBackground extends TextureView implements ViewPager.OnPageChangeListener, TextureView.SurfaceTextureListener {

  private static final int DEFAULT_PAGE_INDEX = 1;

  private static final String DEFAULT_VIDEO = "aurora.mp4";
  /**
   * Width-to-height ratio of the current video; recomputed in onVideoLoaded.
   */
  private static final HPLog log = new HPLog(HomeVideoBackground.class);
  protected boolean isVideoLoaded;
  @Inject private AssetAndRawCache assetCache;
  @Inject private Settings settings;
  private Context context;
  private Surface surface;
  private String videoFileName;
  private MediaPlayer videoPlayer;
  private ViewPager viewPager;
  private float videoAspectRatio = 1.0f;
  /**
   * Base transform for the loaded video without any pan. Translations apply to the copy in temp,
   * so this one stays the same between scrolls.
   */
  private final Matrix scaledVideoMatrix = new Matrix();
  private final Matrix temp = new Matrix();
  /**
   * Last pan offset applied, in pixels; negative values shift the video left.
   */
  private float xOffset = 0;
  /**
   * Width in pixels of the scaled video; with viewWidth it sets the total pan range.
   */
  private int scaledVideoWidth;
  private int viewWidth;

  public HomeVideoBackground(Context context) {
    super(context);
    init(context);
  }

  public HomeVideoBackground(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public HomeVideoBackground(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private static float calculateWidthBaseScale(float viewAspectRatio, float videoAspectRatio) {
    // TextureView stretches the video to fill the view, so scaling x by this ratio restores the
    // video's shape with its height filling the view. Example: a 1280x720 video (1.778) in a
    // 1080x1920 view (0.5625) gives 3.16.
    float widthBaseScale = videoAspectRatio / viewAspectRatio;
    return widthBaseScale;
  }

  public void onDestroy() {
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    translateVideo(position, positionOffset);
  }

  @Override public void onPageSelected(int position) {
  }

  @Override public void onPageScrollStateChanged(int state) {
  }

  @Override public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int w, int h) {
    log.i("Surface available");
    surface = new Surface(surfaceTexture);
    playVideo();
  }

  /**
   * Returning true lets the TextureView release the SurfaceTexture itself.
   */
  @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    log.i("Surface destroyed");
    return true;
  }

  @Override public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int w, int h) {
    log.i("onSurfaceTextureSizeChanged with width and height: " + w + ", " + h);
    // The view size feeds the scale, so the matrix is rebuilt only when a video is already
    // playing.
    if (isVideoLoaded) {
      onVideoLoaded();
    }
  }

  @Override public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
  }

  public void pauseVideo() {
    if (videoPlayer != null) {
      // Releasing frees the player for good; only playVideo, which creates a new player, starts
      // video again.
      videoPlayer.release();
      isVideoLoaded = false;
    }
  }

  public void scrollToList() {
    viewPager.setCurrentItem(DEFAULT_PAGE_INDEX, true);
  }

  public void setViewPagerAndTexture(ViewPager viewPager) {
    this.viewPager = viewPager;
    viewPager.setOnPageChangeListener(this);
    viewPager.setCurrentItem(DEFAULT_PAGE_INDEX);
    setSurfaceTextureListener(this);
  }

  private Matrix getStartingMatrix() {
    temp.set(scaledVideoMatrix);
    return temp;
  }

  private void init(Context context) {
    // Injection must come first, because settings is read on the next lines.
    RoboGuice.injectMembers(context, this);
    this.context = context;
    String storedVideo = settings.getDefaultHomeVideo();
    videoFileName = storedVideo != null ? storedVideo : DEFAULT_VIDEO;
  }

  private void onVideoLoaded() {
    scaledVideoMatrix.reset();
    int videoWidth = videoPlayer.getVideoWidth();
    int videoHeight = videoPlayer.getVideoHeight();
    viewWidth = getWidth();
    int viewHeight = getHeight();

    videoAspectRatio = videoWidth / (float) videoHeight;
    float viewAspectRatio = viewWidth / (float) viewHeight;

    float widthBaseScale = calculateWidthBaseScale(viewAspectRatio, videoAspectRatio);

    // Narrow videos are zoomed in and vertically centered so there is room to pan while paging
    if (widthBaseScale <= 1.1) {
      // Example: a 720x1280 video in a 1080x1920 view gives widthBaseScale 1.0. After the 1.8
      // zoom, y is shifted by -(1.8*1920-1920)/2 = -768 to centre it, and scaledVideoWidth becomes
      // 1944.
      scaledVideoMatrix.setScale(widthBaseScale, 1);
      scaledVideoMatrix.postScale(1.8f, 1.8f);
      float centerHeightTranslation = Math.abs(1.8f * viewHeight - viewHeight) / -2;
      scaledVideoMatrix.postTranslate(0, centerHeightTranslation);
    } else {
      scaledVideoMatrix.setScale(widthBaseScale, 1);
    }

    float scaledVideoMatrixValues[] = new float[9];
    scaledVideoMatrix.getValues(scaledVideoMatrixValues);
    // Read after postScale, so this includes the 1.8 zoom when that branch was taken;
    // postTranslate does not change it.
    float scaleX = scaledVideoMatrixValues[Matrix.MSCALE_X];
    scaledVideoWidth = (int) (viewWidth * scaleX);
    // Puts the video at the pan position of the page already showing, with no partial scroll.
    translateVideo(viewPager.getCurrentItem(), 0);
  }

  private void requestVideo(String fileName) {
    try {
      final String uri = assetCache.getRawPath(fileName);
      videoPlayer.setDataSource(context, Uri.parse(uri));
      videoPlayer.setSurface(surface);
      // A synchronous prepare, so the video size is known when onVideoLoaded runs straight after.
      videoPlayer.prepare();
      videoPlayer.setLooping(true);
      videoPlayer.setVolume(0.5f, 0.5f);
      videoPlayer.start();
      isVideoLoaded = true;
      onVideoLoaded();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (SecurityException e) {
      e.printStackTrace();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void translateVideo(float newXOffset) {
    if (isVideoLoaded) {
      Matrix m = getStartingMatrix();
      m.postTranslate(newXOffset, 0);
      setTransform(m);
    }
  }

  private void translateVideo(int viewPagerPosition, float positionOffset) {
    // Needs the pager to have an adapter.
    int pagesCount = viewPager.getAdapter().getCount();
    if (isVideoLoaded) {
      // Spreads the extra video width evenly over the page gaps. Example: scaledVideoWidth 3413,
      // viewWidth 1080, 3 pages gives 2333/2 = 1166 px per page, so page 1 sits at -1166.
      int pageMaxScrollDistance = (scaledVideoWidth - viewWidth) / (pagesCount - 1);
      xOffset = -(viewPagerPosition + positionOffset) * pageMaxScrollDistance;
    } else {
      xOffset = 0;
    }
    translateVideo(xOffset);
  }

  protected synchronized void playVideo() {
    if (surface != null) {
      if (videoPlayer != null) {
        videoPlayer.release();
      }

      videoPlayer = new MediaPlayer();
      // Reapplies the last offset to the matrix still held from the previous video, if one was
      // loaded.
      translateVideo(xOffset);
      requestVideo(videoFileName);
    }
  }
}
