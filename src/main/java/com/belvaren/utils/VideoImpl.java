/*
 * Implements the IVideo callbacks for an X5 web view. onShowCustomView hides the page and shows
 * the video view. onHideCustomView undoes each step and then tells the page. setFrameLayout must
 * be called before the first show. customView doubles as the full-screen flag that isVideoState
 * reports.
 */
package com.belvaren.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.belvaren.ui.interfaces.IVideo;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

/**
 * 网页视频全屏播放
 * Shows the page's full-screen video view in the given container (landscape, full screen) in
 * place of the web view, and puts the web view back when the page leaves full screen.
 */
public class VideoImpl implements IVideo {

    private Activity activity;
    private View webView;
    private FrameLayout frameLayout;
    private View customView;
    /**
     * Kept from show to hide, so the page can be told once the video view has been removed.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    public VideoImpl(Activity activity, View webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (customView != null || frameLayout == null) {
            // Already full screen (or nowhere to show it): the page is told to leave full screen.
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // webView may be null; the video is still shown, but the page is not hidden.
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        frameLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        // Returns early when not in full screen, so a repeated hide call does nothing.
        if (customView == null) {
            return;
        }
        frameLayout.removeView(customView);
        frameLayout.setVisibility(View.GONE);
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Leaving full screen always forces portrait, not the orientation the activity had before.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        customView = null;
        // The page is told only once its view is gone and the window is back in portrait.
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    @Override
    public boolean isVideoState() {
        return customView != null;
    }
}
