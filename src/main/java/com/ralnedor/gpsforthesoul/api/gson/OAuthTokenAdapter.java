/*
 * Converts OAuthToken to and from a bare JSON string instead of an object. read wraps the next
 * string token in a new OAuthToken, and write emits the token's toString value.
 */
package com.ralnedor.gpsforthesoul.api.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.ralnedor.gpsforthesoul.api.OAuthToken;

import java.io.IOException;

public class OAuthTokenAdapter extends TypeAdapter<OAuthToken> {
    @Override
    public OAuthToken read(final JsonReader in) throws IOException {
        return new OAuthToken(in.nextString());
    }

    @Override
    public void write(final JsonWriter out, final OAuthToken token) throws IOException {
        out.value(token.toString());
    }
}
