/*
 * Playback state callbacks that a video view fires to its owner.
 */
package com.xxx.adview;

/**
 * Told when a video starts, pauses and resumes.
 */
public interface PlaybackListener {
    void onPause();

    void onStart();

    void onResume();
}
