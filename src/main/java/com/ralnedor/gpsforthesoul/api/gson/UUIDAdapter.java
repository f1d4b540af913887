/*
 * Converts UUID to and from a plain JSON string. read wraps the next string token, and write emits
 * the wrapped text through toString.
 */
package com.ralnedor.gpsforthesoul.api.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.ralnedor.gpsforthesoul.api.UUID;

import java.io.IOException;

public class UUIDAdapter extends TypeAdapter<UUID> {
    @Override
    public UUID read(final JsonReader in) throws IOException {
        return new UUID(in.nextString());
    }

    @Override
    public void write(final JsonWriter out, final UUID uuid) throws IOException {
        out.value(uuid.toString());
    }
}
