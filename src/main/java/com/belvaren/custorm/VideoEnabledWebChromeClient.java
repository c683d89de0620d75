/*
 * Switches an X5 web view's page between normal and full-screen video. onShowCustomView stores the
 * video view and its callback, hides the non-video view and puts the video into the video
 * container. onHideCustomView reverses those steps and tells the callback. A non-null videoView is
 * the only record of full-screen state, and isVideoFullscreen and onBackPressed read it.
 */
package com.belvaren.custorm;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * Chrome client that plays a page's video full screen: the video view goes into the activity's
 * video layout while the normal layout is hidden, and back again when the video leaves full
 * screen (or Back is pressed, see onBackPressed).
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;

    private View videoView;
    private IX5WebChromeClient.CustomViewCallback videoViewCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
    }

    public boolean isVideoFullscreen() {
        return videoView != null;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // A second show request while a video is full screen is refused by telling its callback at
        // once that its view is hidden, so the first video keeps the container.
        if (videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoViewCallback = callback;
        activityNonVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
        // The requested orientation is ignored; both overloads share one path.
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        // With no video showing there is nothing to undo, so a second hide returns here.
        if (videoView == null) {
            return;
        }
        activityVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.removeView(videoView);
        activityNonVideoView.setVisibility(View.VISIBLE);
        videoView = null;
        // The callback is told once and then dropped, so it is never called twice for the same
        // video.
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
            videoViewCallback = null;
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView != null) {
            // The loading view is made visible before it is handed over; without one, the base
            // class supplies the view.
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    /**
     * Leaves full screen if a video is showing.
     *
     * @return true when Back was used for that
     */
    public boolean onBackPressed() {
        if (isVideoFullscreen()) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
