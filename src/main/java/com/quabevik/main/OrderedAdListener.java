/*
 * Callback a banner consults once its ordered ad sequence completes.
 */
package com.quabevik.main;

/**
 * Asked when an ordered rotation has shown its last ad: 0 stops it, 2 releases the banner.
 */
public interface OrderedAdListener {
    int OnOrderedFinishedListener();
}
