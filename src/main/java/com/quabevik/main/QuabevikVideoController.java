/*
 * Operations an ad's video player offers host code: setup, an availability check, audio, playback
 * and removal.
 */
package com.quabevik.main;

/**
 * Controls the video of the ad being shown.
 */
public interface QuabevikVideoController {
    boolean init();

    boolean isControlAvailable();

    void muteAudio();

    void unmuteAudio();

    void pauseVideo();

    void resumeVideo();

    void restartVideo();

    void removeVideo();

    void setVolume(int volume);
}
