/*
 * Wraps a user token string; toString returns it unchanged.
 */
package com.ralnedor.gpsforthesoul.api;

public class UserToken {

    private final String value;

    public UserToken(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
