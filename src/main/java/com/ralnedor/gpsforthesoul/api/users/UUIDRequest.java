/*
 * Builds a POST request that sends the caller's email, full name and password as HTTP headers,
 * along with an OAuth bearer token, and parses the reply into a UUIDResponse. One callback object
 * serves as both the success listener and the error listener.
 */
package com.ralnedor.gpsforthesoul.api.users;

import com.android.volley.AuthFailureError;
import com.ralnedor.gpsforthesoul.api.Callback;
import com.ralnedor.gpsforthesoul.api.OAuthToken;
import com.ralnedor.gpsforthesoul.volley.GsonRequest;

import java.util.HashMap;
import java.util.Map;

public class UUIDRequest extends GsonRequest<UUIDResponse>
{
	private final OAuthToken accessToken;
	private final String email;
	private final String fullname;
	private final String password;

	public UUIDRequest(OAuthToken accessToken, String url, String email,
	    String fullname, String password, Callback<UUIDResponse> callback)
	{
		super(Method.POST, url, UUIDResponse.class, callback, callback);
		this.accessToken = accessToken;
		this.email = email;
		this.fullname = fullname;
		this.password = password;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError
	{
		Map<String, String> headers = new HashMap<String, String>();
		// Appends the token object's string form after "Bearer ", so the header holds the raw
		// token only if OAuthToken's toString returns it.
		headers.put("Authorization", "Bearer " + accessToken);
		headers.put("email", email);
		headers.put("fullname", fullname);
		headers.put("password", password);
		return headers;
	}
}
