/*
 * Hosts a rich-media ad in a WebView and runs the MRAID/ORMMA view-state machine for it.
 * loadContent loads either the ad's cached HTML URI or an HTML file built for it. The
 * WebViewClient arms a load timeout, and when the page finishes it moves viewState from LOADING to
 * DEFAULT and initializes the UtilityController bridge. Calls from the ad's JavaScript arrive
 * through mraidViewCallback, which posts show, hide, resize, expand, close and video work to the
 * UI thread. State, position and size go back to the page as JSBridgeInjectionBuilder strings, and
 * host-facing events go to adViewCallback. viewState, containerDimensions and failedToLoad are
 * shared by all these paths, and onAddedToParent supplies the container that the orientation
 * listener later re-reads.
 */
package com.garvevo.mobilesdk.publisher.view.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.garvevo.mobilesdk.commons.log.SDKLogger;
import com.garvevo.mobilesdk.commons.monitors.DeviceMonitors;
import com.garvevo.mobilesdk.commons.monitors.OrientationChangeMonitor;
import com.garvevo.mobilesdk.commons.threading.SafeRunnable;
import com.garvevo.mobilesdk.publisher.bridge.JSBridgeInjectionBuilder;
import com.garvevo.mobilesdk.publisher.bridge.JSBridgeInjectionBuilderFactory;
import com.garvevo.mobilesdk.publisher.bridge.controllers.GarvevoHtmlBuilder;
import com.garvevo.mobilesdk.publisher.bridge.controllers.AssetControllerException;
import com.garvevo.mobilesdk.publisher.bridge.controllers.Controller.Dimensions;
import com.garvevo.mobilesdk.publisher.bridge.controllers.HtmlFileRepository;
import com.garvevo.mobilesdk.publisher.bridge.controllers.OnImageSizeCallback;
import com.garvevo.mobilesdk.publisher.bridge.controllers.UtilityController;
import com.garvevo.mobilesdk.publisher.bridge.js.JavaScriptLibrary;
import com.garvevo.mobilesdk.publisher.bridge.sizeunit.SizeUnitFactory;
import com.garvevo.mobilesdk.publisher.bridge.sizeunit.SizeUnitType;
import com.garvevo.mobilesdk.publisher.cache.CacheServer;
import com.garvevo.mobilesdk.publisher.cache.CachedResourceResolver;
import com.garvevo.mobilesdk.publisher.cache.ChainedResolver;
import com.garvevo.mobilesdk.publisher.cache.MimeTypeResolver;
import com.garvevo.mobilesdk.publisher.cache.URLResolver;
import com.garvevo.mobilesdk.publisher.configuration.BaseAdConfiguration;
import com.garvevo.mobilesdk.publisher.locale.LocalizedTextsProvider;
import com.garvevo.mobilesdk.publisher.locale.LocalizedTextsProvider.TextResources;
import com.garvevo.mobilesdk.publisher.model.AdAnimation;
import com.garvevo.mobilesdk.publisher.model.PlacementType;
import com.garvevo.mobilesdk.publisher.model.internal.Ad;
import com.garvevo.mobilesdk.publisher.model.internal.AdStatus;
import com.garvevo.mobilesdk.publisher.model.internal.AdType;
import com.garvevo.mobilesdk.publisher.model.internal.ExpandProperties;
import com.garvevo.mobilesdk.publisher.model.internal.ResizeProperties;
import com.garvevo.mobilesdk.publisher.offlinetracking.OfflineTrackingService;
import com.garvevo.mobilesdk.publisher.view.BannerResizeBehavior;
import com.garvevo.mobilesdk.publisher.view.BannerResizeProperties;
import com.garvevo.mobilesdk.publisher.view.BaseGarvevoContainer;
import com.garvevo.mobilesdk.publisher.view.OpenLandingPageListener;
import com.garvevo.mobilesdk.publisher.view.video.MRAIDVideoPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * WebView implementing AdView; every bridge request from the page is checked against viewState
 * here before any layout change is made.
 */
public class MRAIDView extends WebView implements AdView {
    private final static SDKLogger LOGGER = SDKLogger.getInstance(MRAIDView.class);

    private Context context;
    private BaseAdConfiguration adConfiguration;
    private BaseGarvevoContainer container;
    /**
     * Container rectangle in pixels. Width and height come from the constructor; updateSizes
     * overwrites x and y with the container's left and top. It is reported as the ad size in
     * DEFAULT and as the current position.
     */
    private Dimensions containerDimensions;
    protected AdViewCallback adViewCallback;
    private InputMethodManager inputMethodManager;
    private float density;

    private UtilityController utilityController;
    private JSBridgeInjectionBuilderFactory jsBridgeInjectionBuilderFactory;
    private OfflineTrackingService offlineTrackingService;

    /**
     * Layout size applied in onAnimationEnd; null means animations leave the layout alone.
     */
    private ViewGroup.LayoutParams afterAnimationParams;
    private ResizeStrategy resizeStrategy;
    private Resizable resizedView;
    private Expandable expandedView;
    private Ad ad;
    /**
     * Size reported by getAdSize while viewState is RESIZED; set by setAfterResizeParams.
     */
    private Dimensions afterResizingParams;
    /**
     * When false, expand requests from the bridge are only logged and ignored.
     */
    private boolean expandingEnabled = true;
    /**
     * Makes updateSizes inject the default position at most once for the lifetime of this view.
     */
    private boolean defaultPositionInjected = false;
    /**
     * While false the touch listener consumes every touch, so the page never sees clicks.
     */
    private boolean clickEnabled = true;
    /**
     * Starts as LOADING and becomes DEFAULT only in onPageFinished. show, hide, resize, expand and
     * close all branch on it.
     */
    private ViewState viewState = ViewState.LOADING;
    private boolean viewable = true;
    private Dimensions expandedDimensions;
    /**
     * Cached maximum size. getMaxSize returns it only while maxSizeSet is true; an orientation
     * change clears the flag.
     */
    private Dimensions maxSize;
    private boolean maxSizeSet = false;
    /**
     * The one close area tracked by this view; buildDefaultCloseButton removes the previous one
     * before adding a new one.
     */
    private DefaultCloseArea closeArea;
    /**
     * Child index of the placeholder, used in resetContents to put this view back into the same
     * slot.
     */
    private int indexOfView;
    /**
     * Set on the first load error so that later errors and onPageFinished skip their normal
     * handling; loadContent resets it for a new load.
     */
    private boolean failedToLoad = false;
    private DeviceMonitors monitors;
    /**
     * Keeps the image-size resize in onAddedToParent from running again when the view is added to
     * a parent a second time.
     */
    private boolean alreadyResizedContainer = false;

    private LocalizedTextsProvider localizedTextsProvider = new LocalizedTextsProvider();

    /**
     * Delay in milliseconds for Timer.schedule, so a page that neither finishes nor errors within
     * 60 seconds is reported as failed.
     */
    private static final int LOAD_AD_TIMEOUT = 60000;
    /**
     * View ids that resetContents looks up in the root view to find the placeholder and the
     * background holding this view.
     */
    protected static final int PLACEHOLDER_ID = 100;
    protected static final int BACKGROUND_ID = 101;

    /**
     * The ad and monitors are assigned before initialize(). setUpMRAIDBridge reads ad.getAdType(),
     * and OfflineTrackingService needs the network monitor.
     */
    public MRAIDView(Context context, Dimensions containerSize,
            BaseAdConfiguration adConfiguration, DeviceMonitors monitors, Ad ad) {
        super(context);
        this.context = context;
        this.ad = ad;
        initTouchListener();
        containerDimensions = containerSize;
        this.adConfiguration = adConfiguration;
        this.monitors = monitors;
        // Registered here and removed in destroy, so a view that is never destroyed keeps
        // receiving orientation callbacks.
        monitors.getOrientationChangeMonitor().registerListener(orientationChangedListener);

        initialize();
    }

    /**
     * On API 11 and later the load is posted through runOnUiThread, which requires the context to
     * be an Activity; on older versions it loads directly on the calling thread.
     */
    public void threadSafeLoadUrl(final String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ((Activity) context).runOnUiThread(new SafeRunnable() {
                @Override
                public void safeRun() {
                    loadUrl(url);
                }
            });
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A touch listener returning true consumes the event before the WebView handles it, so the
     * return value decides whether the ad receives the touch.
     */
    private void initTouchListener() {
      setOnTouchListener(new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if (!clickEnabled) {
              LOGGER.w("Click disabled on this view. Ignoring.");
          }
          else {
            // Focus is requested only when clicks are enabled, so focusable page elements can take
            // input after a tap.
            try {
              requestFocus();
            }
            catch (Exception e) {
              LOGGER.w("Could not gain webview focus.");
            }
          }
          // Example: with clickEnabled false this returns true and the touch is swallowed; with
          // true it returns false and the WebView processes the touch normally.
          return !clickEnabled;
        }
      });
    }

    public void setClickingEnabled(boolean enabled) {
      clickEnabled = enabled;
    }

    public final void setAdViewCallback(AdViewCallback adViewCallback) {
        this.adViewCallback = adViewCallback;
    }

    @Override
    public AdViewCallback getAdViewCallback() {
        return this.adViewCallback;
    }

    public Dimensions getContainerDimensions() {
        return containerDimensions;
    }    

    /**
     * Stores the flag and pushes it to the page through a bridge injection, so isViewable and the
     * page stay in step.
     */
    public void setViewable(boolean viewable) {
        this.viewable = viewable;
        JSBridgeInjectionBuilder builder = utilityController.getJsBridgeInjectionBuilderFactory().createJsBridgeInjectionBuilder();
        String js = builder.appendViewable(viewable).buildInjectionString();
        injectJavaScriptIntoWebView(js);
    }
       
    /**
     * Every visibility change is mirrored to the page: VISIBLE sends viewable true, while
     * INVISIBLE and GONE send false.
     */
    @Override
    public void setVisibility(int visibility) {                        
        super.setVisibility(visibility);
        setViewable(visibility == View.VISIBLE);
    }
    
    public BaseAdConfiguration getAdConfiguration() {
        return adConfiguration;
    }

    @Override
    public boolean isViewable() {
      return viewable;
    }

    public Ad getAd() {
        return ad;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    /**
     * Sets up rendering, display density and WebView settings, then the bridge. The clients are
     * attached last, after utilityController exists, because their callbacks use it.
     */
    private void initialize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Software layer type on API 11 and later, which keeps the transparent background set
            // next.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        setBackgroundColor(Color.TRANSPARENT);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        offlineTrackingService = new OfflineTrackingService(monitors.getNetworkMonitor());

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // Density converts dp to pixels in the image resize and is passed to
        // utilityController.init when the page finishes.
        density = metrics.density;

        getSettings().setJavaScriptEnabled(true);       
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // WebView caching is off, so resources come from the network or from
        // shouldInterceptRequest's local cache, never from the WebView's own cache.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setAppCacheEnabled(false);
        getSettings().setAppCacheMaxSize(0);
        setScrollContainer(true);

        setUpMRAIDBridge();

        setWebChromeClient(mWebChromeClient);
        setWebViewClient(mWebViewClient);
    }

    /**
     * Toggles both scroll bars and scroll-container behaviour together.
     */
    void setScrollbarsEnabled(boolean enabled) {
        this.setHorizontalScrollBarEnabled(enabled);
        this.setVerticalScrollBarEnabled(enabled);
        this.setScrollContainer(enabled);
    }

    public JSBridgeInjectionBuilderFactory getJsBridgeInjectionBuilderFactory() {
        return jsBridgeInjectionBuilderFactory;
    }

    /**
     * The UtilityController receives mraidViewCallback as its way back into this view; its
     * injection builder factory is kept for getJsBridgeInjectionBuilderFactory.
     */
    private void setUpMRAIDBridge() {
        utilityController = new UtilityController(ad.getAdType(), mraidViewCallback, getContext(),
                monitors);
        jsBridgeInjectionBuilderFactory = utilityController.getJsBridgeInjectionBuilderFactory();
    }

    /**
     * Services and listeners are torn down before the WebView itself is destroyed.
     */
    @Override
    public void destroy() {
        destroyServicesAndListeners();
        super.destroy();
    }

    /**
     * All three steps share one try block, so a throw in an earlier step skips the later ones.
     * destroy still reaches super.destroy because nothing is rethrown.
     */
    private void destroyServicesAndListeners() {
        try {
            offlineTrackingService.destroy();
            utilityController.stopAllListeners();
            if (monitors != null) {
                monitors.getOrientationChangeMonitor().removeListener(orientationChangedListener);
            }
        } catch (Exception e) {
            // ignore all errors here
        }
    }

    /**
     * The view tag must hold an Integer id. Generated HTML files for that id are deleted once the
     * page has loaded; with no tag nothing is deleted.
     */
    private void cleanHtmlRepository() {
        HtmlFileRepository repository = new HtmlFileRepository(getContext());
        Object tag = getTag();
        if (tag != null) {
            repository.deleteFilesForAdView((Integer) tag, null);
        }
    }

    /**
     * Configures the cache proxy for the ad, then chooses where the HTML comes from and loads it
     * on the UI thread. The proxy is registered only for ads that are both cacheable and allowed
     * to display offline.
     */
    @Override
    public void loadContent(int containerHashcode) {
        failedToLoad = false;
        if (ad.isCacheable() && ad.isAllowOfflineDisplay()) {
            CacheServer.getInstance().registerProxy();
        } else {
            CacheServer.getInstance().deregisterProxy();
        }
        // The cache server is told the current ad only when the ad is cacheable and has a
        // resources path; shouldInterceptRequest serves that ad's files.
        if (ad.isCacheable() && ad.getResourcesPath() != null) {
            CacheServer.getInstance().setCurrentAd(ad);
            LOGGER.d(MessageFormat.format("Loading cached ad from resource path: {0}",
                    ad.getResourcesPath()));
        }

        GarvevoHtmlBuilder htmlBuilder = new GarvevoHtmlBuilder(adConfiguration, utilityController);
        try {
            String htmlUri;
            // Cacheable ads load their own HTML URI. Otherwise the builder writes an HTML file for
            // this container hash and returns its URI; cleanHtmlRepository later removes such
            // files.
            if (ad.isCacheable()) {
                htmlUri = ad.getHtmlURI();
            } else {
                htmlUri = htmlBuilder.buildMraidHtml(getContext(), ad, containerHashcode);
            }
            LOGGER.d("Load ad from: " + htmlUri);
            LOGGER.d("Cache Server isRunning:" + CacheServer.getInstance().isServerRunning());
            threadSafeLoadUrl(htmlUri);
        } catch (IOException e) {
            LOGGER.e("Failed to load ad.", e);
            if (adViewCallback != null) {
                adViewCallback.adViewDidFailLoading(this, e);
            }
        } catch (AssetControllerException e) {
            LOGGER.e("Failed to load ad.", e);
            if (adViewCallback != null) {
                adViewCallback.adViewDidFailLoading(this, e);
            }
        }
    }

    public ViewState getViewState() {
        return viewState;
    }

    /**
     * Drives the loading lifecycle: a timeout timer per page start, single error reporting, state
     * change on finish, cached resource serving, and link handling.
     */
    WebViewClient mWebViewClient = new WebViewClient() {
        // Replaced on each page start because a cancelled java.util.Timer cannot schedule new
        // tasks.
        private Timer timer = new Timer("WebViewTomeout-Timer");
        // Only the first error of a load is reported. failedToLoad also stops onPageFinished from
        // marking the ad as loaded, and cancelling the timer stops a second failure report from
        // the timeout.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            if (!failedToLoad) {
                LOGGER.d("Loading error: " + description + " for url: " + failingUrl);
                failedToLoad = true;
                super.onReceivedError(view, errorCode, description, failingUrl);
                timer.cancel();
                if (adViewCallback != null) {
                    adViewCallback.adViewDidFailLoading(view, new Exception(description
                            + " ErrorCode:" + errorCode));
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LOGGER.d("timer started");
            // a timeout still pending from an earlier page start must not fire
            timer.cancel();
            // A fresh Timer is needed because the previous one was cancelled; scheduling on a
            // cancelled Timer throws IllegalStateException.
            timer = new Timer("WebViewTimeout-Timer");
            timer.schedule(new WebViewTimeoutTask(view, url), LOAD_AD_TIMEOUT);
        }

        // Runs on the Timer's own background thread, not the UI thread. It fires only if neither
        // onPageFinished nor onReceivedError cancelled the timer first.
        class WebViewTimeoutTask extends TimerTask {
            private WebView webView;
            private String url;

            private WebViewTimeoutTask(WebView webView, String url) {
                this.webView = webView;
                this.url = url;
            }

            @Override
            public void run() {
                LOGGER.d("timer - timeout - notifying controller.");
                adViewCallback.adViewDidFailLoading(webView,
                        new Exception("Failed to load ad with url: " + url));
            }

        };

        // Success path, taken only if no error was seen. It cancels the timeout, deletes generated
        // HTML, sets DEFAULT, initializes the bridge, tells the page its placement type, counts
        // the view and notifies the host.
        @Override
        public void onPageFinished(WebView view, String url) {
            if (!failedToLoad) {
                LOGGER.d("onPageFinished");
                timer.cancel();
                cleanHtmlRepository();
                // Set before the bridge init and the host callback, so getViewState queries made
                // during them already answer "default".
                viewState = ViewState.DEFAULT;
                utilityController.init(density, containerDimensions, MRAIDView.this);
                injectJavaScriptIntoWebView("mraid.setPlacementType('"
                        + adConfiguration.getPlacementType().getJsValue() + "')");
                reportAdCount();
                if (adViewCallback != null) {
                    adViewCallback.adViewDidLoad(MRAIDView.this);
                }
            }
        }

        // Reports the ad's view-event URL through offline tracking; an ad without one reports
        // nothing.
        private void reportAdCount() {
            String adCountUrl = ad.getViewEvent();
            if (adCountUrl != null) {
                offlineTrackingService.trackOrReportURL(getContext(), adCountUrl);
            }
        }

        // For cacheable ads only, maps a request URL to a local file and serves it with a MIME
        // type derived from the file path. Returning null lets the WebView fetch the URL itself.
        // That also happens when no resolver matches, the file cannot be opened, or anything
        // throws.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            try {
                if (ad.isCacheable()) {
                    LOGGER.d("shouldInterceptRequest: " + url);
                    URLResolver resolver;
                    if (ad != null && ad.isCacheable()) {
                        // Resolvers are tried in order: the localhost resolver first, then the
                        // ad's cached resources.
                        resolver = new ChainedResolver(URLResolver.LOCALHOST_RESOLVER,
                                new CachedResourceResolver(ad));
                    } else {
                        resolver = new ChainedResolver(URLResolver.LOCALHOST_RESOLVER);
                    }

                    String localUrl = resolver.resolveURL(url);
                    if (localUrl != null) {
                        File resource = new File(localUrl);
                        LOGGER.d("resolved url to " + localUrl + ", file exists: "
                                + resource.exists());
                        try {
                            // The open stream is handed to WebResourceResponse, and the WebView
                            // reads the resource body from it.
                            FileInputStream is = new FileInputStream(resource);
                            String mimeType = MimeTypeResolver.resolveMimeType(localUrl);
                            return new WebResourceResponse(mimeType, "UTF-8", is);
                        } catch (FileNotFoundException e) {
                            LOGGER.e("could not resolve url: " + url, e);
                        }
                    }
                }
            } catch (Exception e) {
                LOGGER.e("Failed to load cached resource.", e);
            }
            return null;
        }

        // Always returns true, so the WebView never navigates itself. The landing page is resolved
        // asynchronously, and the outcome is handled on the UI thread via post.
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            LandingPageDetective detective = new LandingPageDetective(adConfiguration,
                    ad.isOpenLandingPageThroughBrowserEnabled(), offlineTrackingService);
            detective.detectLandingPageAsync(url,
                    new LandingPageDetective.LandingPageDetectiveCallback() {
                        @Override
                        public void onLandingPage(final String landingPageUrl) {
                            // The resolved landing URL is tracked before any app is launched.
                            offlineTrackingService.trackURL(landingPageUrl);
                            MRAIDView.this.post(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        // Dial links open the dialer. Any CALLTO prefix is
                                        // replaced by the TEL prefix so the dial intent always
                                        // receives one URI form.
                                        if (landingPageUrl.startsWith(SpecialLinkType.TEL
                                                .getPrefix())
                                                || landingPageUrl
                                                        .startsWith(SpecialLinkType.CALLTO
                                                                .getPrefix())) {
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            intent.setData(Uri.parse(landingPageUrl.replace(
                                                    SpecialLinkType.CALLTO.getPrefix(),
                                                    SpecialLinkType.TEL.getPrefix())));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getContext().startActivity(intent);
                                            adViewCallback.onLeave();
                                        }

                                        else if (landingPageUrl.startsWith(SpecialLinkType.MAILTO
                                                .getPrefix())) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                                    .parse(landingPageUrl));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getContext().startActivity(intent);
                                            adViewCallback.onLeave();

                                        }

                                        else {
                                            // Any other landing page opens in a browser unless the
                                            // device is offline, in which case only the no-network
                                            // dialog is shown.
                                            if (!showNoNetworkDialog())
                                                launchBrowser(landingPageUrl);
                                        }

                                    } catch (Exception e) {
                                        // On any failure while launching, the originally clicked
                                        // url is opened instead of the resolved landing page.
                                        if (!showNoNetworkDialog())
                                            launchBrowser(url);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onError(final String failedUrl) {
                            MRAIDView.this.post(new Runnable() {

                                @Override
                                public void run() {
                                    offlineTrackingService.trackURL(failedUrl);
                                    if (!showNoNetworkDialog())
                                        launchBrowser(url);
                                }
                            });
                        }
                    });

            return true;
        }

        // Every resource URL the page loads is passed to offline tracking.
        @Override
        public void onLoadResource(WebView view, String url) {
            LOGGER.d("load resource:" + url + "   Cache Server isRunning:"
                    + CacheServer.getInstance().isServerRunning());
            offlineTrackingService.trackURL(url);
        }
    };

    /**
     * Handles JavaScript dialogs, console output, full-screen video and geolocation prompts for
     * the ad page.
     */
    WebChromeClient mWebChromeClient = new WebChromeClient() {

        private AlertDialog geolocationPermissionPrompt;

        // Returning false leaves the alert to the WebView's default handling.
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {            
            LOGGER.d("JSAlert: " + message);
            return false;
        };

        // Confirmed automatically, so a page can never block navigation away with a beforeunload
        // prompt.
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            LOGGER.d("JsBeforeUnload: " + message);
            result.confirm();
            return true;
        };

        // Cancelled immediately, so prompt() in the page returns null and no dialog is shown.
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                JsPromptResult result) {
            LOGGER.d("JsPrompt: " + message);
            result.cancel();
            return true;
        };

        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            LOGGER.d("js_console: " + message + ", line: " + lineNumber + ", source: " + sourceID);
        }

        // Console levels are mapped to logger levels. Returning true marks the message as handled
        // by this client.
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String msg = "js_console: " + consoleMessage.message() + ", line: "
                    + consoleMessage.lineNumber() + ", source: " + consoleMessage.sourceId();
            if (ConsoleMessage.MessageLevel.ERROR.equals(consoleMessage.messageLevel())) {
                LOGGER.e(msg);
            } else if (ConsoleMessage.MessageLevel.WARNING.equals(consoleMessage.messageLevel())) {
                LOGGER.w(msg);
            } else {
                LOGGER.d(msg);
            }

            return true;
        }

        @Override
        public boolean onJsTimeout() {
            LOGGER.d("onJsTimeout ");
            return super.onJsTimeout();
        }

        // Takes the focused child out of the full-screen frame and plays it with MRAIDVideoPlayer
        // inside this view's parent. The callback depends on state: EXPANDED gets
        // ExpandedVideoPlayerCallback, which only hides the custom view; other states also report
        // playback to the host. Views that are not a FrameLayout get only the default handling.
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (view instanceof FrameLayout) {
                FrameLayout frame = (FrameLayout) view;
                MRAIDVideoPlayer player = null;

                // The two branches differ only in whether the child is passed to MRAIDVideoPlayer
                // as a VideoView or as a plain View.
                if (frame.getFocusedChild() instanceof VideoView) {
                    VideoView video = (VideoView) frame.getFocusedChild();
                    frame.removeView(video);
                    player = new MRAIDVideoPlayer((ViewGroup) getParent(), video, utilityController, adConfiguration);
                    player.startVideo(ViewState.EXPANDED != viewState ? new BannerVideoPlayerCallback(callback) : new ExpandedVideoPlayerCallback(callback));

                } else {
                    View child = frame.getFocusedChild();
                    frame.removeView(child);
                    player = new MRAIDVideoPlayer((ViewGroup) getParent(), child, utilityController, adConfiguration);
                    player.startVideo(ViewState.EXPANDED != viewState ? new BannerVideoPlayerCallback(callback) : new ExpandedVideoPlayerCallback(callback));
                }

            }
        }
        
        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }
        
        @Override
        public void onGeolocationPermissionsHidePrompt() {
            if (geolocationPermissionPrompt != null ) {
                geolocationPermissionPrompt.dismiss();
            }
        }
        
        // Asks the user through a localized dialog. The positive button grants and the negative
        // button denies, and the third invoke argument false means the choice is not retained for
        // later requests.
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(localizedTextsProvider.getText(context, TextResources.TXT_LOCATION_PERMISSION_PROMPT)).setPositiveButton(localizedTextsProvider.getText(getContext(), TextResources.TXT_CONFIRM), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, true, false);
                }
            }).setNegativeButton(localizedTextsProvider.getText(context, TextResources.TXT_DONT_ALLOW), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, false, false);
                }
            });
            // Kept so onGeolocationPermissionsHidePrompt can dismiss the dialog if the page
            // withdraws the request.
            geolocationPermissionPrompt = builder.create();
            geolocationPermissionPrompt.show();
        }
    };

    /**
     * A null script is ignored. On KitKat and later the script goes through evaluateJavascript,
     * which is called directly, so callers must already be on the UI thread; older versions load
     * it as a javascript: URL through threadSafeLoadUrl.
     */
    public void injectJavaScriptIntoWebView(String javaScript) {
        if (javaScript != null) {
            // remember the keyboard state so it can be shown again after the injection
            boolean keyboardWasVisible = utilityController.getMraidKeyboardController()
                    .isKeyboardVisible();
            LOGGER.d("Injecting javascript: " + javaScript);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                evaluateJavascript("javascript: " + javaScript, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LOGGER.d("Javascript returned: " + value);
                    }
                });
            else
                threadSafeLoadUrl("javascript: " + javaScript);
            // Showing the soft keyboard again keeps an open input field usable after the
            // injection, if the keyboard was visible beforehand.
            if (keyboardWasVisible) {
                inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * An explicit size set here wins over the measured one until an orientation change clears
     * maxSizeSet.
     */
    public void setMaxSize(Dimensions newSize) {
        maxSize = newSize;
        maxSizeSet = true;
    }

    /**
     * Measures the default display in pixels; only width and height are filled in.
     */
    public Dimensions getScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        Dimensions dimensions = new Dimensions();
        dimensions.width = metrics.widthPixels;
        dimensions.height = metrics.heightPixels;

        return dimensions;
    }

    /**
     * Without an explicit size it measures the root view's content frame. The result is stored in
     * maxSize, but maxSizeSet stays false, so each call measures again. Before layout the frame
     * reports 0x0; with no content frame the screen size is returned.
     */
    public Dimensions getMaxSize() {
        if (maxSizeSet) {
            return maxSize;
        }

        FrameLayout frameLayout = (FrameLayout) mraidViewCallback.getView().getRootView()
                .findViewById(android.R.id.content);
        if (frameLayout != null) {
            Dimensions size = new Dimensions();
            size.width = frameLayout.getWidth();
            size.height = frameLayout.getHeight();
            this.maxSize = size;
            return this.maxSize;
        }
        return getScreenSize();
    }

    /**
     * EXPANDED reports expandedDimensions and RESIZED reports afterResizingParams. Every other
     * state, including LOADING and HIDDEN, reports the container dimensions.
     */
    public Dimensions getAdSize() {
        return viewState == ViewState.EXPANDED ? expandedDimensions
                : viewState == ViewState.RESIZED ? afterResizingParams : containerDimensions;
    }

    void setAfterResizeParams(Dimensions size) {
        afterResizingParams = size;
    }

    void setViewState(ViewState viewState) {
        this.viewState = viewState;
    }

    /**
     * MRAID resize requests share the lazily created ResizeStrategy with ORMMA and image resizes.
     */
    private void resizeWebView(ResizeProperties resizeProperties) {
        resizeWithResizeStrategy(AdType.MRAID, resizeProperties);
    }

    /**
     * MRAID expands through ExpandedMRAID2View, with the layout-params variant only when params
     * are given; ORMMA expands through ExpandedORMMAView. For any other type expandedView keeps
     * its previous value. A ResizeException becomes an "expand" error event in the page.
     */
    private void expandWebView(Dimensions size, ExpandProperties expandProperties, AdType adType,
            ViewGroup.LayoutParams incomingExpandLayoutParams) {
        try {
            switch (adType) {
                case MRAID:
                    if (incomingExpandLayoutParams != null) {
                        expandedView = ExpandedMRAID2View.expand(this, expandProperties,
                                incomingExpandLayoutParams);
                    } else {
                        expandedView = ExpandedMRAID2View.expand(this, expandProperties);
                    }
                    break;
                case ORMMA:
                    expandedView = ExpandedORMMAView.expand(this, expandProperties);
                    break;
            }
        } catch (ResizeException e) {
            LOGGER.w("Failed to expand due to incorrect resizeParams.", e);
            injectJavaScriptIntoWebView(JavaScriptLibrary.getFireErrorEventJS(e.getMessage(),
                    "expand"));
        }
    }

    void setExpandedDimensions(int x, int y, int width, int height) {
        expandedDimensions = new Dimensions();
        expandedDimensions.x = x;
        expandedDimensions.y = y;
        expandedDimensions.width = width;
        expandedDimensions.height = height;
    }

    float getDensity() {
        return density;
    }

    /**
     * The container getters read containerDimensions. Width and height stay as constructed, while
     * x and y follow the latest updateSizes call.
     */
    int getInitialContainerOffsetX() {
        return containerDimensions.x;
    }

    int getInitialContainerOffsetY() {
        return containerDimensions.y;
    }

    int getInitialContainerWidth() {
        return containerDimensions.width;
    }

    int getInitialContainerHeight() {
        return containerDimensions.height;
    }

    /**
     * At most one close area is attached through this method. The old one is removed from the
     * given parent, and removal errors are ignored, before the new one is added with the click
     * listener.
     */
    private void buildDefaultCloseButton(ViewGroup parent, boolean showCloseIndicator, OnClickListener listener) {
        if (closeArea != null) {
            try {
                parent.removeView(closeArea);
            } catch (Exception e) {
            }
        }
        closeArea = new DefaultCloseArea(getContext(), adConfiguration, showCloseIndicator);
        closeArea.setOnClickListener(listener);
        parent.addView(closeArea);
    }

    @Override
    protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
    }
    
    /**
     * Centers the view in a RelativeLayout parent at the given size. setVisibility(VISIBLE) also
     * tells the page it is viewable again.
     */
    void resetLayout(int originalWidth, int originalHeight) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(originalWidth,
                originalHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        setLayoutParams(params);
        setVisibility(View.VISIBLE);
        requestLayout();
    }

    /**
     * Moves this view out of the background container and back into the slot held by the
     * placeholder, then drops the placeholder and the background. Both ids must be present in the
     * root view. Example: placeholder at index 2; this view is inserted at 2, the placeholder
     * shifts to 3 and is removed, leaving this view at 2.
     */
    public void resetContents(int originalWidth, int originalHeight) {
        FrameLayout frameLayout = (FrameLayout) getRootView().findViewById(android.R.id.content);
        FrameLayout placeHolder = (FrameLayout) getRootView().findViewById(PLACEHOLDER_ID);
        ViewGroup background = (ViewGroup) getRootView().findViewById(BACKGROUND_ID);
        ViewGroup parent = (ViewGroup) placeHolder.getParent();
        indexOfView = parent.indexOfChild(placeHolder);
        background.removeView(this);
        frameLayout.removeView(background);
        resetLayout(originalWidth, originalHeight);
        parent.addView(this, indexOfView);
        parent.removeView(placeHolder);
        parent.invalidate();
    }

    /**
     * Reached from close() only in the EXPANDED state, where expandedView was set by expand.
     */
    private void closeExpanded() {
        expandedView.closeExpand();
    }

    /**
     * The resize strategy is undone first, then a separately resized view if there is one.
     */
    public void closeResized() {
        closeResizeStrategy();

        if (resizedView != null)
            resizedView.closeResize();
    }

    /**
     * Asks the host how to react to a banner resize; adViewCallback must be set.
     */
    BannerResizeBehavior notifyWillResize(BannerResizeProperties bannerResizeProperties) {
        return adViewCallback.adViewWillResize(bannerResizeProperties);
    }

    void notifyDidResize(BannerResizeProperties bannerResizeProperties) {
        adViewCallback.adViewDidResize(bannerResizeProperties);
    }

    @Deprecated
    void notifyResize(int width, int height, boolean showClose) {
        if (adViewCallback != null) {
        }
    }

    /**
     * Clears the cached max size, then on the UI thread re-reads the container position and screen
     * size. Afterwards it lets an expanded or resized view adapt to the new orientation. If
     * adapting throws ResizeException, that view is closed and an error event is fired, labelled
     * "expand" or "resize".
     */
    private OrientationChangeMonitor.OrientationChangedListener orientationChangedListener = new OrientationChangeMonitor.OrientationChangedListener() {
        @Override
        public void onOrientationChanged(final int orientation) {
            LOGGER.d("ORIENTATION CHANGED: " + orientation);
            maxSizeSet = false;
            post(new SafeRunnable() {
                @Override
                public void safeRun() {
                    // Only the current position and screen size are re-sent. The default position
                    // is injected once anyway, and the max size is not pushed here.
                    updateSizes(container, false, true, false, true);

                    // fire orientation event for expanded and resized
                    if (viewState.equals(ViewState.EXPANDED) && expandedView != null) {
                        try {
                            expandedView.onOrientationChanged(orientation);
                        } catch (ResizeException e) {
                            expandedView.closeExpand();
                            LOGGER.w("Failed to resize due to incorrect resizeParams.", e);
                            injectJavaScriptIntoWebView(JavaScriptLibrary.getFireErrorEventJS(
                                    e.getMessage(), "expand"));
                        }
                    } else if (viewState.equals(ViewState.RESIZED) && resizedView != null) {
                        try {
                            resizedView.onOrientationChanged(orientation);
                        } catch (ResizeException e) {
                            resizedView.closeResize();
                            LOGGER.w("Failed to resize due to incorrect resizeParams.", e);
                            injectJavaScriptIntoWebView(JavaScriptLibrary.getFireErrorEventJS(
                                    e.getMessage(), "resize"));
                        }
                    }
                }
            });
        }
    };

    /**
     * Entry points used by UtilityController when the page calls the bridge. State-changing work
     * is posted to the UI thread, and invalid requests are answered with error-event JavaScript.
     */
    private MRAIDViewCallback mraidViewCallback = new MRAIDViewCallback() {

        @Override
        public void onError(String error) {
            LOGGER.e(error);
        }

        @Override
        public void addJavascriptInterface(Object object, String interfaceName) {
            LOGGER.d("addJavascriptInterface called with interfaceName: " + interfaceName);
            MRAIDView.this.addJavascriptInterface(object, interfaceName);
        }

        @Override
        public void injectJavaScript(String javaScript) {
            LOGGER.d("injectJavaScript called; js: " + javaScript);
            injectJavaScriptIntoWebView(javaScript);
        }

        @Override
        public String getViewState() {
            LOGGER.d("getViewState called");
            // The enum name lower-cased, e.g. EXPANDED becomes "expanded", which is the form
            // returned to the page.
            return MRAIDView.this.getViewState().toString().toLowerCase();
        }

        @Override
        public boolean isMRAIDViewVisible() {
            LOGGER.d("isMRAIDViewVisible called");
            return MRAIDView.this.getVisibility() == View.VISIBLE;
        }

        @Override
        public View getView() {
            return MRAIDView.this;
        }

        // Ignored for interstitials and in any state other than DEFAULT or EXPANDED. An expanded
        // ad is closed first and then resized to the requested width and height with no custom
        // close. Failures close the resize.
        @Override
        public void resizeORMMA(final int width, final int height) {
            if (!adConfiguration.getPlacementType().equals(PlacementType.INTERSTITIAL)) {
                LOGGER.d("resize [ormmma] called; w: " + width + ", h: " + height);
                switch (viewState) {
                    case DEFAULT:
                    case EXPANDED:
                        post(new SafeRunnable() {
                            @Override
                            public void safeRun() {
                                ResizeProperties resizeProperties = new ResizeProperties();
                                resizeProperties.setCustomClosePosition(ResizeProperties.ClosePosition.NONE);
                                resizeProperties.setWidth(width);
                                resizeProperties.setHeight(height);
                                if (viewState.equals(ViewState.EXPANDED) && expandedView != null) {
                                    expandedView.closeExpand();
                                    resizeWithResizeStrategy(AdType.ORMMA, resizeProperties);
                                } else
                                    resizeWithResizeStrategy(AdType.ORMMA, resizeProperties);
                            }

                            @Override
                            public void onException(Exception e) {
                                LOGGER.e("Failed to resize.", e);
                                closeResized();
                            }
                        });

                        break;
                    default:
                        break;
                }
            }
        }

        // Allowed only from HIDDEN. The state changes at once, before the posted work, so a second
        // show arriving before that work runs already gets an error event. The posted work makes
        // the view visible, sends the DEFAULT state to the page and notifies the host.
        @Override
        public void show() {
            LOGGER.d("show called");
            if (viewState.equals(ViewState.HIDDEN)) {
                viewState = ViewState.DEFAULT;
                post(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        MRAIDView.this.setVisibility(View.VISIBLE);

                        JSBridgeInjectionBuilder builder = MRAIDView.this.utilityController
                                .getJsBridgeInjectionBuilderFactory()
                                .createJsBridgeInjectionBuilder();
                        String js = builder.appendState(ViewState.DEFAULT).buildInjectionString();
                        injectJavaScript(js);

                        if (MRAIDView.this.adViewCallback != null) {
                            MRAIDView.this.adViewCallback.adViewDidShow(MRAIDView.this);
                        }
                    }
                });
            } else {
                // Any other state answers with an error event naming it, e.g. "Can't call show
                // from DEFAULT state.".
                injectJavaScriptIntoWebView(JavaScriptLibrary.getFireErrorEventJS(
                        "Can't call show from " + viewState.name() + " state.", "show"));
            }
        }

        // Ignored for interstitials. DEFAULT and RESIZED resize on the main looper and close the
        // resize if it throws; EXPANDED gets an error event; LOADING and HIDDEN match no case and
        // are ignored silently.
        @Override
        public void resizeMRAID2(final ResizeProperties resizeProperties) {
            if (!adConfiguration.getPlacementType().equals(PlacementType.INTERSTITIAL)) {
                LOGGER.d("resize [mraid]: " + resizeProperties.toString());
                switch (viewState) {
                    case DEFAULT:
                    case RESIZED:
                        Handler handler = new Handler(context.getMainLooper());
                        handler.post(new SafeRunnable() {
                            @Override
                            public void safeRun() {
                                resizeWebView(resizeProperties);
                            }

                            @Override
                            public void onException(Exception e) {
                                LOGGER.e("Failed to resize.", e);
                                closeResized();
                            }
                        });

                        break;
                    case EXPANDED:
                        injectJavaScriptIntoWebView(JavaScriptLibrary.getFireErrorEventJS(
                                "Resize is not allowed while expanded.", "resize"));
                        break;

                }
            }
        }
        
        // Ignored for interstitials, and only logged when expanding is disabled. From EXPANDED it
        // only warns; from DEFAULT or RESIZED it expands on the UI thread; any other state gets an
        // error event.
        @Override
        public void expand(final Dimensions size, final String url, final ExpandProperties expandProperties, final AdType type) {
            if (!adConfiguration.getPlacementType().equals(PlacementType.INTERSTITIAL)) {
                if (expandingEnabled) {
                    LOGGER.d("expand called; dim: " + expandProperties.toString() + ", url: " + url);
                    if (ViewState.DEFAULT.equals(viewState) || ViewState.RESIZED.equals(viewState)
                            || ViewState.EXPANDED.equals(viewState)) {
                        if (ViewState.EXPANDED.equals(viewState)) {
                            LOGGER.w("Warning: the ORMMA and MRAID expand() method can not be called while the ad-container is in the EXPANDED state! This is incorrect behavior from the part of the Ad.");
                        } else {
                            post(new SafeRunnable() {
                                @Override
                                public void safeRun() {
                                    // It stays null here, so expandWebView takes the branch
                                    // without layout params.
                                    ViewGroup.LayoutParams incomingExpandLayoutParams = null;
                                    // A resized ad is returned to its normal size before
                                    // expanding.
                                    if (ViewState.RESIZED.equals(viewState)) {
                                        closeResized();
                                    }
                                    // A valid URL opens that URL in an expanded web view;
                                    // otherwise this ad's own content is expanded in place.
                                    if (URLUtil.isValidUrl(url)) {
                                        expandedView = ExpandedWebView.expand(url, MRAIDView.this);
                                    } else {
                                        expandWebView(size, expandProperties, type, incomingExpandLayoutParams);
                                    }
                                }
                            });
                        }
                    } else {
                        injectJavaScriptIntoWebView(JavaScriptLibrary.getFireErrorEventJS(
                                "Can't call expand from " + viewState.name() + " state.", "expand"));
                    }
                } else {
                    LOGGER.d("Expand called too late. Ignoring.");
                }
            }
        }

        // Tracks the URL, then opens it unless the no-network dialog is shown instead.
        @Override
        public void open(String url) {
            LOGGER.d("open called; url: " + url);
            offlineTrackingService.trackURL(url);
            if (!showNoNetworkDialog())
                launchBrowser(url);
        }

        // Reads viewState when the posted work runs. DEFAULT hides, RESIZED closes the resize and
        // EXPANDED closes the expansion; other states do nothing.
        @Override
        public void close() {
            LOGGER.d("close called");
            post(new SafeRunnable() {
                @Override
                public void safeRun() {
                    switch (viewState) {
                        case DEFAULT:
                            hide();
                            break;
                        case RESIZED:
                            closeResized();
                            break;
                        case EXPANDED:
                            closeExpanded();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // Allowed only from DEFAULT, and the state changes at once, as in show. The posted work
        // makes the view invisible, which also sends viewable false, then sends HIDDEN to the page
        // and notifies the host.
        @Override
        public void hide() {
            LOGGER.d("hide called");
            if (viewState.equals(ViewState.DEFAULT)) {
                viewState = ViewState.HIDDEN;
                post(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        MRAIDView.this.setVisibility(View.INVISIBLE);

                        JSBridgeInjectionBuilder builder = MRAIDView.this.utilityController
                                .getJsBridgeInjectionBuilderFactory()
                                .createJsBridgeInjectionBuilder();
                        String js = builder.appendState(ViewState.HIDDEN).buildInjectionString();
                        injectJavaScriptIntoWebView(js);

                        if (MRAIDView.this.adViewCallback != null) {
                            MRAIDView.this.adViewCallback.adViewDidHide(MRAIDView.this);
                        }
                    }
                });
            } else {
                injectJavaScriptIntoWebView(JavaScriptLibrary.getFireErrorEventJS(
                        "Can't call hide from " + viewState.name() + " state.", "hide"));
            }
        }

        // Plays the URL in this view's parent. The banner callback gets no custom view callback,
        // so it only reports start and finish to the host.
        @Override
        public void playVideo(final String url, final MRAIDVideoPlayer.VideoPlaybackProperties videoPlaybackProperties) {
            post(new SafeRunnable(){
                @Override
                public void safeRun() {
                    MRAIDVideoPlayer player = new MRAIDVideoPlayer((ViewGroup) getParent(), url, utilityController, adConfiguration);
                    player.setVideoPlaybackProperties(videoPlaybackProperties);
                    player.startVideo(new MRAIDView.BannerVideoPlayerCallback(null));                    
                }
            });                                
        }
        
        // A creative using its own close gets the close area without an indicator; otherwise the
        // indicator is shown.
        @Override
        public void onUseCustomCloseFired(final boolean useCustomClose) {
            LOGGER.d("onUseCustomCloseFired: " + useCustomClose);
            post(new SafeRunnable() {
                @Override
                public void safeRun() {
                    buildInterstitialCloseArea(!useCustomClose);
                }
            });
        }

    };

    /**
     * Sends the new container rectangle to the page as the current position, with all four values
     * in pixels.
     */
    @Override
    public void onContainerPositionChanged(int x, int y, int width, int height) {
        JSBridgeInjectionBuilder jsBridgeInjectionBuilder = utilityController
                .getJsBridgeInjectionBuilderFactory().createJsBridgeInjectionBuilder();
        SizeUnitFactory dimensionUnitFactory = SizeUnitFactory.getInstance();
        jsBridgeInjectionBuilder.appendCurrentPosition(
                dimensionUnitFactory.getNewSizeUnit(x, SizeUnitType.PIXEL),
                dimensionUnitFactory.getNewSizeUnit(y, SizeUnitType.PIXEL),
                dimensionUnitFactory.getNewSizeUnit(width, SizeUnitType.PIXEL),
                dimensionUnitFactory.getNewSizeUnit(height, SizeUnitType.PIXEL));

        injectJavaScriptIntoWebView(jsBridgeInjectionBuilder.buildInjectionString());
    }

    void adViewDidClose() {
        if (adViewCallback != null) {
            adViewCallback.adViewDidClose(this);
        }
    }

    void adViewDidExpand() {
        if (adViewCallback != null) {
            adViewCallback.adViewDidExpand(this);
        }
    }

    /**
     * Reports playback start and end to the host; an error ends playback the same way as a close.
     * The custom view callback is null when playback started from the bridge's playVideo.
     */
    private class BannerVideoPlayerCallback implements MRAIDVideoPlayer.MRAIDVideoPlayerCallback {
        private WebChromeClient.CustomViewCallback callback;
        public BannerVideoPlayerCallback(WebChromeClient.CustomViewCallback callback) {
            this.callback = callback;
        }
        
        
        @Override
        public void onClose() {
            LOGGER.d("video finished");
            if (callback != null) {
                callback.onCustomViewHidden();
            }
            adViewCallback.adViewFinishedVideoPlayback(MRAIDView.this);
        }

        @Override
        public void onError() {
            LOGGER.e("failed to play video");
            if (callback != null) {
                callback.onCustomViewHidden();
            }
            adViewCallback.adViewFinishedVideoPlayback(MRAIDView.this);
        }

        @Override
        public void onStart() {
            LOGGER.d("video playing");
            adViewCallback.adViewStartedVideoPlayback(MRAIDView.this);
        }        
    }
    
    /**
     * Used only while expanded. It just hides the custom view and needs the non-null callback
     * passed in by onShowCustomView.
     */
    private class ExpandedVideoPlayerCallback implements MRAIDVideoPlayer.MRAIDVideoPlayerCallback {
        private WebChromeClient.CustomViewCallback callback;
        public ExpandedVideoPlayerCallback(WebChromeClient.CustomViewCallback callback) {
            this.callback = callback;
        }        
        
        @Override
        public void onClose() {
            callback.onCustomViewHidden();
        }

        @Override
        public void onError() {
            callback.onCustomViewHidden();
        }

        @Override
        public void onStart() {
            // do nothing          
        }        
    }    
    
    /**
     * The close click removes the close area, then hides the ad through the bridge. That hide
     * works only from DEFAULT; other states fire an error event. Finally the host is told the
     * interstitial was dismissed.
     */
    private void buildInterstitialCloseArea(boolean showCloseIndicator) {
        buildDefaultCloseButton((ViewGroup) getParent(), showCloseIndicator, new OnClickListener() {
            public void onClick(View v) {
                try {
                    ViewGroup parent = (ViewGroup) MRAIDView.this.getParent();
                    parent.removeView(v);
                    mraidViewCallback.hide();

                    adViewCallback.onInterstitialDismiss(MRAIDView.this);
                } catch (Exception e) {
                    LOGGER.e("Failed to remove close button.", e);
                }
            }
        });
    }

    /**
     * Returns true only when the device is offline and the dialog was shown; callers then skip
     * opening the URL. If building the dialog fails, false is returned and the caller goes ahead.
     */
    private boolean showNoNetworkDialog() {
        try {
            if (!monitors.getNetworkMonitor().isDeviceConnected()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(
                        localizedTextsProvider.getText(context, TextResources.TXT_NO_NETWORK))
                        .setPositiveButton(localizedTextsProvider.getText(context,
                                TextResources.TXT_CONFIRM),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
                return true;
            }
        } catch (Exception e) {
            LOGGER.e("Failed to launch network notification alert.", e);
        }
        return false;
    }

    /**
     * The host may take over opening the page, getting a callback to pause and resume the ad.
     * Otherwise an ACTION_VIEW intent is started. FLAG_ACTIVITY_NEW_TASK lets it start from a
     * context that is not an Activity. Failures such as no app for the URL are only logged.
     */
    private void launchBrowser(String url) {
        try {
            OpenLandingPageListener.NonModalLandingPageHandlerCallback browserCallback = new OpenLandingPageListener.NonModalLandingPageHandlerCallback() {

                @Override
                public void onLandingPageClosed() {
                    adViewCallback.adViewShouldResume(MRAIDView.this);
                }

                @Override
                public void onLandingPageOpened() {
                    adViewCallback.adViewShouldPause(MRAIDView.this);
                }
            };

            if (!adViewCallback.shouldInterceptLandingPageOpening(url, browserCallback)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getContext().startActivity(intent);
                adViewCallback.onLeave();
            }
        } catch (Exception e) {
            LOGGER.w("Failed to handle url: " + url, e);
        }
    }

    /**
     * The ad getters return null when no ad is set instead of throwing.
     */
    @Override
    public AdAnimation getAdAnimation() {
        return getAd() != null ? getAd().getAnimation() : null;
    }

    @Override
    public Integer getRefreshInterval() {
        return getAd() != null ? getAd().getRefreshInterval() : null;
    }

    @Override
    public AdStatus getAdStatus() {
        return getAd() != null ? getAd().getAdStatus() : null;
    }

    /**
     * Sends the container rectangle as the current position on attach, but only in DEFAULT. While
     * LOADING nothing is sent, because onPageFinished and onAddedToParent cover that case.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        JSBridgeInjectionBuilder jsBridgeInjectionBuilder = utilityController
                .getJsBridgeInjectionBuilderFactory().createJsBridgeInjectionBuilder();
        SizeUnitFactory dimensionUnitFactory = SizeUnitFactory.getInstance();
        if (viewState == ViewState.DEFAULT) {
            jsBridgeInjectionBuilder.appendCurrentPosition(dimensionUnitFactory.getNewSizeUnit(
                    containerDimensions.x, SizeUnitType.PIXEL), dimensionUnitFactory.getNewSizeUnit(
                    containerDimensions.y, SizeUnitType.PIXEL), dimensionUnitFactory
                    .getNewSizeUnit(containerDimensions.width, SizeUnitType.PIXEL),
                    dimensionUnitFactory.getNewSizeUnit(containerDimensions.height,
                            SizeUnitType.PIXEL));
            injectJavaScriptIntoWebView(jsBridgeInjectionBuilder.buildInjectionString());
        }
    }

    /**
     * When EXPANDED or RESIZED it reports its own left and top with the layout-param width and
     * height. When DEFAULT it reports the container rectangle. The two conditions never both hold,
     * so one builder carries at most one position.
     */
    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        JSBridgeInjectionBuilder jsBridgeInjectionBuilder = utilityController
                .getJsBridgeInjectionBuilderFactory().createJsBridgeInjectionBuilder();
        SizeUnitFactory dimensionUnitFactory = SizeUnitFactory.getInstance();
        if (viewState == ViewState.EXPANDED || viewState == ViewState.RESIZED) {
            jsBridgeInjectionBuilder.appendCurrentPosition(dimensionUnitFactory.getNewSizeUnit(
                    getLeft(), SizeUnitType.PIXEL), dimensionUnitFactory.getNewSizeUnit(getTop(),
                    SizeUnitType.PIXEL), dimensionUnitFactory.getNewSizeUnit(getLayoutParams().width,
                    SizeUnitType.PIXEL), dimensionUnitFactory.getNewSizeUnit(
                    getLayoutParams().height, SizeUnitType.PIXEL));
            injectJavaScriptIntoWebView(jsBridgeInjectionBuilder.buildInjectionString());
        }
        if (viewState == ViewState.DEFAULT) {
            jsBridgeInjectionBuilder.appendCurrentPosition(dimensionUnitFactory.getNewSizeUnit(
                    containerDimensions.x, SizeUnitType.PIXEL), dimensionUnitFactory.getNewSizeUnit(
                    containerDimensions.y, SizeUnitType.PIXEL), dimensionUnitFactory
                    .getNewSizeUnit(containerDimensions.width, SizeUnitType.PIXEL),
                    dimensionUnitFactory.getNewSizeUnit(containerDimensions.height,
                            SizeUnitType.PIXEL));
            injectJavaScriptIntoWebView(jsBridgeInjectionBuilder.buildInjectionString());
        }
    }

    /**
     * Stores the new container, takes its left and top as the container position, and sends all
     * requested values in one injection. Example: onAddedToParent passes all four flags, sending
     * default, current, max and screen sizes; the orientation listener sends only current and
     * screen. The container must be of the container type this view casts to.
     */
    private void updateSizes(ViewGroup newContainer, boolean defPos, boolean curPos, boolean max,
            boolean screen) {
        container = (BaseGarvevoContainer) newContainer;
        containerDimensions.x = newContainer.getLeft();
        containerDimensions.y = newContainer.getTop();
        JSBridgeInjectionBuilder jsBridgeInjectionBuilder = utilityController
                .getJsBridgeInjectionBuilderFactory().createJsBridgeInjectionBuilder();
        SizeUnitFactory dimensionUnitFactory = SizeUnitFactory.getInstance();
        // The default position is sent once per view even if updateSizes is asked for it again.
        if (defPos && !defaultPositionInjected) {
            defaultPositionInjected = true;
            jsBridgeInjectionBuilder.appendDefaultPosition(dimensionUnitFactory.getNewSizeUnit(
                    containerDimensions.x, SizeUnitType.PIXEL), dimensionUnitFactory.getNewSizeUnit(
                    containerDimensions.y, SizeUnitType.PIXEL), dimensionUnitFactory
                    .getNewSizeUnit(containerDimensions.width, SizeUnitType.PIXEL),
                    dimensionUnitFactory.getNewSizeUnit(containerDimensions.height,
                            SizeUnitType.PIXEL));
        }

        if (curPos) {
            jsBridgeInjectionBuilder.appendCurrentPosition(dimensionUnitFactory.getNewSizeUnit(
                    containerDimensions.x, SizeUnitType.PIXEL), dimensionUnitFactory.getNewSizeUnit(
                    containerDimensions.y, SizeUnitType.PIXEL), dimensionUnitFactory
                    .getNewSizeUnit(containerDimensions.width, SizeUnitType.PIXEL),
                    dimensionUnitFactory.getNewSizeUnit(containerDimensions.height,
                            SizeUnitType.PIXEL));
        }

        if (max) {
            Dimensions maxSize = getMaxSize();
            jsBridgeInjectionBuilder.appendMaxSize(
                    dimensionUnitFactory.getNewSizeUnit(maxSize.width, SizeUnitType.PIXEL),
                    dimensionUnitFactory.getNewSizeUnit(maxSize.height, SizeUnitType.PIXEL));
        }

        if (screen) {
            Dimensions screenSize = getScreenSize();
            jsBridgeInjectionBuilder.appendScreenSize(
                    dimensionUnitFactory.getNewSizeUnit(screenSize.width, SizeUnitType.PIXEL),
                    dimensionUnitFactory.getNewSizeUnit(screenSize.height, SizeUnitType.PIXEL));
        }

        injectJavaScriptIntoWebView(jsBridgeInjectionBuilder.buildInjectionString());
    }

    /**
     * The strategy is created on first use and then reused, so closeResizeStrategy can ask it
     * whether the banner is currently resized.
     */
    private void resizeWithResizeStrategy(AdType adType, ResizeProperties resizeProperties) {
        if (resizeStrategy == null) {
            resizeStrategy = new ResizeStrategy(this);
        }
        resizeStrategy.resize(adType, resizeProperties);
    }

    /**
     * Returns true only when a strategy exists and reports the banner as resized; after its
     * closeResize the strategy stays for reuse.
     */
    private boolean closeResizeStrategy() {
        if (resizeStrategy != null && resizeStrategy.isBannerResized()) {
            resizeStrategy.closeResize();
            return true;
        }
        return false;
    }

    /**
     * Pushes every size to the page, then sets up the close area for interstitials and the
     * optional resize of image banners to the image's device size.
     */
    @Override
    public void onAddedToParent(ViewGroup parent) {
        updateSizes(parent, true, true, true, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setOverScrollMode(OVER_SCROLL_ALWAYS);
        }

        if (adConfiguration.getPlacementType().equals(PlacementType.INTERSTITIAL)) {
            // Every interstitial first gets a close area without an indicator. The block below may
            // replace it, because buildDefaultCloseButton removes the previous one.
            buildInterstitialCloseArea(false);
        }

        LOGGER.d("Ad type: " + ad.getAdType());
        if(adConfiguration.isImageBannerResizeEnabled() && 
                ad.getAdType() == AdType.GARVEVO_SIMPLE && !alreadyResizedContainer) {           
            utilityController.getImageSize(new OnImageSizeCallback() {
                public void onImageSize(final int w, final int h) {
                    // The image size is scaled by density and truncated, e.g. 320x50 at density
                    // 2.0 gives 640x100, while 33 at 1.5 gives 49.
                    final int imageWidthOnDevice = (int)(w * density);
                    final int imageHeightOnDevice = (int)(h * density);
                    LOGGER.d("onImageSize: " + w + "x" + h + 
                            "; image size on device:" + imageWidthOnDevice + "x" + imageHeightOnDevice + 
                            "; container: " + containerDimensions.width + "x" + containerDimensions.height);
                    
                    post(new SafeRunnable() {
                        @Override
                        public void safeRun() {
                            // The resize happens only when a host callback is set. The flag is set
                            // after it so the resize is not repeated on a later add.
                            if (adViewCallback != null) {
                                ResizeProperties rp = new ResizeProperties();
                                rp.setWidth(imageWidthOnDevice);
                                rp.setHeight(imageHeightOnDevice);
                                rp.setCustomClosePosition(ResizeProperties.ClosePosition.NONE);
                                resizeWithResizeStrategy(AdType.GARVEVO_SIMPLE, rp);
                                alreadyResizedContainer = true;
                            }
                        }
                    }); 
                }
            });
        }
        
        
        if (adConfiguration.getPlacementType().equals(PlacementType.INTERSTITIAL)) {
            // Simple ads get a close button with an indicator. Other types get a JavaScript call
            // asking the page to fire its use-custom-close event.
            if (ad.getAdType().equals(AdType.GARVEVO_SIMPLE)) {
                buildDefaultCloseButton((ViewGroup) getParent(), true, new OnClickListener() {
                    public void onClick(View v) {
                        try {
                            ViewGroup parent = (ViewGroup) MRAIDView.this.getParent();
                            parent.removeView(v);
                            mraidViewCallback.hide();
                            
                            adViewCallback.onInterstitialDismiss(MRAIDView.this);
                        } catch (Exception e) {
                            LOGGER.e("Failed to remove close button.", e);
                        }
                    }
                });
            } else {
                injectJavaScriptIntoWebView("ormmaview.fireUseCustomClose()");
            } 
        }
    }

    @Override
    public void refresh(Ad mediationConfig) {
    }

    @Override
    public void onRemovedFromAdContainer() {
    }

    @Override
    public void setExpandingEnabled(boolean enabled) {
        this.expandingEnabled = enabled;
    }

    @Override
    public Ad getMediationConfig() {
        return getAd();
    }

    /**
     * False only while expanded.
     */
    @Override
    public boolean canStop() {
        return viewState != ViewState.EXPANDED;
    }

    @Override
    public AdType getAdType() {
        return ad == null ? null : ad.getAdType();
    }
    
    /**
     * Sends both the dismiss and the close events to the host; adViewCallback must be set.
     */
    @Override
    public void dismiss() {
      adViewCallback.onInterstitialDismiss(this);
      adViewCallback.adViewDidClose(this);
    }

    /**
     * Applies the stored size once an animation ends. The params are not cleared, so every later
     * animation end applies them again.
     */
    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (afterAnimationParams != null) {
            getLayoutParams().height = afterAnimationParams.height;
            getLayoutParams().width = afterAnimationParams.width;
            requestLayout();
        }
    }

    public void setAfterAnimationParams(ViewGroup.LayoutParams afterAnimationParams) {
        this.afterAnimationParams = afterAnimationParams;
    }
}
