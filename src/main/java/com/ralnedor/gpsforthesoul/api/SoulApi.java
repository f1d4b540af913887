package com.ralnedor.gpsforthesoul.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.ralnedor.gpsforthesoul.api.guide.EntriesResponse;
import com.ralnedor.gpsforthesoul.api.guide.FeedResponse;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.api.guide.GuidesResponse;
import com.ralnedor.gpsforthesoul.api.oauth.OAuthResponse;
import com.ralnedor.gpsforthesoul.api.slideshow.SlideshowResponse;
import com.ralnedor.gpsforthesoul.settings.Settings;
import com.ralnedor.gpsforthesoul.volley.AuthorizedGsonRequest;
import com.ralnedor.gpsforthesoul.volley.GsonRequest;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's requests to its server, all sent through one Volley queue. Guides and the feed carry
 * the OAuth token stored by requestOAuthToken.
 */
@Singleton
public class SoulApi {

  private final RequestQueue queue;
  private final URLs urls;
  private final Settings settings;

  @Inject
  public SoulApi(Context context, URLs urls, Settings settings) {
    // This one queue, with its own disk cache, serves every request. The class is a singleton, so
    // the app keeps only one.
    this.queue = Volley.newRequestQueue(context);
    this.urls = urls;
    this.settings = settings;
  }

  public RequestQueue getQueue() {
    return queue;
  }

  /**
   * Stores the new token in Settings before the callback hears of it, so requests made from
   * onSuccess carry it.
   */
  public void requestOAuthToken(final Callback<OAuthResponse> callback) {
    Response.Listener<OAuthResponse> listener = new Response.Listener<OAuthResponse>() {
      @Override public void onResponse(OAuthResponse response) {
        // A null response or token leaves the stored token as it was, and onSuccess is still
        // called.
        if (response != null && response.getAccessToken() != null) {
          settings.setOAuthToken(response.getAccessToken());
        }
        callback.onSuccess(response);
      }
    };
    // The callback is the error listener, so a failure goes straight to onFailure and the stored
    // token is not touched.
    GsonRequest<OAuthResponse> request = new GsonRequest<OAuthResponse>(Method.POST,
        urls.getOAuthUrl(), OAuthResponse.class, listener, callback);
    // Each call must reach the server for a new token.
    request.setShouldCache(false);
    queue.add(request);
  }

  public void requestGuides(Callback<GuidesResponse> callback) {
    // The token is read when the request is made. A request made before requestOAuthToken finishes
    // goes with the older token.
    queue.add(new AuthorizedGsonRequest<GuidesResponse>(settings.getOAuthToken(), Method.GET,
        urls.getGuidesUrl(), GuidesResponse.class, callback, callback, false));
  }

  public void requestGuide(String tag, String uuid, Callback<Guide> callback) {
    Request<Guide> request = new AuthorizedGsonRequest<Guide>(settings.getOAuthToken(), Method.GET,
        urls.getGuideDetailsUrl(uuid), Guide.class, callback, callback, false);
    // The tag lets cancelAllRequests with the same tag drop this request.
    request.setTag(tag);
    queue.add(request);
  }

  public void requestFeed(Callback<FeedResponse> callback) {
    queue.add(new AuthorizedGsonRequest<FeedResponse>(settings.getOAuthToken(), Method.GET,
        urls.getFeedUrl(), FeedResponse.class, callback, callback, false));
  }

  public void requestEntries(String tag, Callback<EntriesResponse> callback) {
    // Entries go as a plain GsonRequest, without the OAuth token.
    Request<EntriesResponse> request = new GsonRequest<EntriesResponse>(Method.GET,
        urls.getEntriesUrl(), EntriesResponse.class, callback, callback);
    request.setTag(tag);
    queue.add(request);
  }

  public void requestSlideshow(String url, Callback<SlideshowResponse> callback) {
    // This takes a full URL rather than one from URLs. It is sent with no token and no tag, so
    // cancelAllRequests cannot stop it.
    queue.add(new GsonRequest<SlideshowResponse>(Method.GET, url, SlideshowResponse.class, callback,
        callback));
  }

  /**
   * A max width and height of 0 leave the image at its own size.
   */
  public void requestImage(String url, int maxWidth, int maxHeight, Callback<Bitmap> callback) {
    // RGB_565 has no alpha and takes 2 bytes a pixel instead of 4. A 1000x1000 image is then about
    // 2 MB rather than 4 MB.
    queue.add(new ImageRequest(url, callback, maxWidth, maxHeight, Bitmap.Config.RGB_565, callback));
  }

  /**
   * Fetches a file's bytes, such as an animated GIF's.
   */
  public void requestBytes(String url, final Callback<byte[]> callback) {
    // The callback also serves as the error listener.
    queue.add(new Request<byte[]>(Method.GET, url, callback) {
      @Override protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The cache entry comes from the response headers, so Volley stores the bytes as those
        // headers allow.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
      }

      @Override protected void deliverResponse(byte[] response) {
        callback.onSuccess(response);
      }
    });
  }

  /**
   * Fetches a file into the queue's disk cache, so a later GET of the same URL through this queue
   * (an ImageLoader, say) is answered from it; the callback gets onSuccess(null) once it is there.
   */
  public void requestFile(String tag, String url, final Callback<Void> callback) {
    Request<Void> request = new Request<Void>(Method.GET, url, callback) {
      @Override protected Response<Void> parseNetworkResponse(NetworkResponse response) {
        // The body is not handed on. The entry from the headers is what Volley writes to disk. A
        // response whose headers forbid caching still reports success but is not stored.
        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
      }

      @Override protected void deliverResponse(Void response) {
        // Success is reported with null, as there is no value to give.
        callback.onSuccess(null);
      }
    };
    request.setTag(tag);
    queue.add(request);
  }

  public void cancelAllRequests(String tag) {
    // This cancels only requests given this tag: those from requestGuide, requestEntries and
    // requestFile.
    queue.cancelAll(tag);
  }
}
