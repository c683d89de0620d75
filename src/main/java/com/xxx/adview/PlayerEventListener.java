/*
 * Single callback through which VideoPlayer reports numbered events to its view.
 */
package com.xxx.adview;

/**
 * Told the player's events (3 prepared, and the others VideoAdView.onVideoEvent handles).
 */
public interface PlayerEventListener {
    void onVideoEvent(VideoPlayer player, int eventType);
}
