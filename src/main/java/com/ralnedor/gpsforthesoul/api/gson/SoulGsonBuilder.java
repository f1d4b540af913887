/*
 * Creates the Gson instance for API payloads. Three wrapper types are read and written as plain
 * strings through their adapters. Java field names map to underscore JSON keys.
 */
package com.ralnedor.gpsforthesoul.api.gson;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralnedor.gpsforthesoul.api.OAuthToken;
import com.ralnedor.gpsforthesoul.api.UUID;
import com.ralnedor.gpsforthesoul.api.UserToken;

public class SoulGsonBuilder {

    public static final Gson build() {
        GsonBuilder gson = new GsonBuilder();
        gson.registerTypeAdapter(UUID.class, new UUIDAdapter());
        gson.registerTypeAdapter(OAuthToken.class, new OAuthTokenAdapter());
        gson.registerTypeAdapter(UserToken.class, new UserTokenAdapter());

        // For example, coverPhotoUrl binds to cover_photo_url; an explicit @SerializedName name
        // takes precedence over this policy.
        gson.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

        return gson.create();
    }
}
