/*
 * Wraps a raw identifier string; toString returns it unchanged.
 */
package com.ralnedor.gpsforthesoul.api;

public class UUID {

    private final String value;

    public UUID(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
