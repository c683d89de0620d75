/*
 * A read-only Gson target; success defaults to false when the key is missing, and token to null.
 */
package com.belvaren.videopart.model;

/**
 * Reply of the upload token request (Gson: field names are the JSON keys).
 */
public class TokenBean {
    private boolean success;
    private String token;

    public boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }
}
