/*
 * Converts UserToken to and from a plain JSON string instead of an object. read wraps the next
 * string token, and write emits the token's toString value.
 */
package com.ralnedor.gpsforthesoul.api.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.ralnedor.gpsforthesoul.api.UserToken;

import java.io.IOException;

public class UserTokenAdapter extends TypeAdapter<UserToken> {
    @Override
    public UserToken read(final JsonReader in) throws IOException {
        return new UserToken(in.nextString());
    }

    @Override
    public void write(final JsonWriter out, final UserToken token) throws IOException {
        out.value(token.toString());
    }
}
