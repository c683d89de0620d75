/*
 * SourceLoader calls onSizeChanged after reading a video's size, and the call passes straight to
 * VideoAdView.
 */
package com.xxx.adview;

/**
 * Lays the video's buttons out again when the video size becomes known.
 */
final class SizeListener {
    private final VideoAdView view;

    SizeListener(VideoAdView view) {
        this.view = view;
    }

    void onSizeChanged() {
        view.onVideoSizeChanged();
    }
}
