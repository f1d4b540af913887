/*
 * Sends a GsonRequest with an Authorization bearer header built from either a user token or an
 * OAuth token. Which token is used depends on which constructor was called, and each constructor
 * also passes its cache flag to Volley's setShouldCache.
 */
package com.ralnedor.gpsforthesoul.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.ralnedor.gpsforthesoul.api.OAuthToken;
import com.ralnedor.gpsforthesoul.api.UserToken;

import java.util.HashMap;
import java.util.Map;

public class AuthorizedGsonRequest <T> extends GsonRequest<T> {

    /**
     * Each constructor sets only one of these two fields, so at most one is non-null.
     */
    private final UserToken userToken;
    private final OAuthToken oauthToken;

    public AuthorizedGsonRequest (final UserToken userToken, final int httpMethod, final String url, final Class<T> clazz,
            final Response.Listener<T> listener, final Response.ErrorListener errorListener, final boolean shouldCache) {
        super(httpMethod, url, clazz, listener, errorListener);
        this.userToken = userToken;
        this.oauthToken = null;
        setShouldCache(shouldCache);
    }

    public AuthorizedGsonRequest (final OAuthToken oauthToken, final int httpMethod, final String url, final Class<T> clazz,
            final Response.Listener<T> listener, final Response.ErrorListener errorListener, final boolean shouldCache) {
        super(httpMethod, url, clazz, listener, errorListener);
        this.oauthToken = oauthToken;
        this.userToken = null;
        setShouldCache(shouldCache);
    }

    @Override
    public Map<String, String> getHeaders () throws AuthFailureError {
        // A new map is returned on each call, without Volley's default headers. If both tokens are
        // null, it stays empty and no Authorization header is sent.
        Map<String, String> headers = new HashMap<String, String>();
        if (userToken != null) {
            // The header value is "Bearer " followed by the token object's string form, as given
            // by its toString.
            headers.put("Authorization", "Bearer " + userToken);
        } else if (oauthToken != null) {
            headers.put("Authorization", "Bearer " + oauthToken);
        }
        return headers;
    }
}
