/*
 * A single-method callback whose argument type varies, so implementers must cast it and handle
 * null.
 */
package com.xxx.util;

/**
 * Told when a full-screen ad's plan (or its view) is loaded; null when there is none to show.
 */
public interface LoadOverCallback {
    void onLoadOver(Object loaded);
}
