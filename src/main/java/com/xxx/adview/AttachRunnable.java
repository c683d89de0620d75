/*
 * Posted task that, when run, only calls resumeVideo on the VideoAdView it was given.
 */
package com.xxx.adview;

/**
 * Resumes a video shortly after its view is attached again.
 */
final class AttachRunnable implements Runnable {
    private final VideoAdView view;

    AttachRunnable(VideoAdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.resumeVideo();
    }
}
