/*
 * Click handler that pauses the inline video and hands it to the full-screen player.
 */
package com.xxx.adview;

import android.view.View;

import com.quabevik.main.QuabevikBannerAd;

/**
 * Opens the video full screen in the SDK's player, at the current position.
 */
final class FullscreenClickListener implements View.OnClickListener {
    private final VideoAdView view;

    FullscreenClickListener(VideoAdView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Paused first so the inline video does not keep playing behind the full-screen one.
        view.pauseVideo();
        QuabevikBannerAd.openMediaplayer(view.getContext(), view.adDirectory, view.adConfig.videoUrl,
                view.getCacheFile().getPath(), 0, view.getPosition());
    }
}
