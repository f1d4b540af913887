/*
 * Holds the reply to a user UUID request: the user's access token and UUID. Both are fixed at
 * construction and are read through getters or printed together by toString.
 */
package com.ralnedor.gpsforthesoul.api.users;

import com.ralnedor.gpsforthesoul.api.UUID;
import com.ralnedor.gpsforthesoul.api.UserToken;

public class UUIDResponse
{
	private final UserToken accessToken;
	private final UUID uuid;

	public UUIDResponse(UserToken accessToken, UUID uuid)
	{
		this.accessToken = accessToken;
		this.uuid = uuid;
	}

	@Override
	public String toString()
	{
		return "UUIDResponse [uuid=" + uuid + ", accessToken=" + accessToken
		    + "]";
	}

	public UserToken getAccessToken()
	{
		return accessToken;
	}

	public UUID getUUID()
	{
		return uuid;
	}
}
