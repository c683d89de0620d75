/*
 * Adds file, load and playback-end events to those PlaybackListener already declares.
 */
package com.xxx.adview;

/**
 * Told what becomes of a video creative: its file, its loading, its playback.
 */
public interface VideoAdListener extends PlaybackListener {
    void onDownloaded();

    void onLoadFail();

    void onPrepared();

    void onCompletion();
}
