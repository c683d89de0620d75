/*
 * Six callbacks with no arguments, one per playback event; an implementer must provide all six.
 */
package com.quabevik.main;

/**
 * Told what becomes of an ad's video.
 */
public interface AdMediaPlayerCallback {
    void onStart();

    void onPause();

    void onResume();

    void onCompletion();

    void onLoadFail();

    void onPrepared();
}
