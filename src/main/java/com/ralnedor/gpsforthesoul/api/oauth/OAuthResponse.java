/*
 * Holds the result of an OAuth token call: one access token, set by a constructor or through the
 * public field, and shown by toString for logging.
 */
package com.ralnedor.gpsforthesoul.api.oauth;

import com.ralnedor.gpsforthesoul.api.OAuthToken;

public class OAuthResponse 
{
	/* user access token */
	public OAuthToken accessToken;

	public OAuthResponse()
	{
		super();
	}

	public OAuthResponse(OAuthToken accessToken) 
	{
		super();
		this.accessToken = accessToken;
	}

	@Override
	public String toString() 
	{
		return "TokenResponse [accessToken=" + accessToken + "]";
	}


	public OAuthToken getAccessToken() 
	{
		return accessToken;
	}
}
