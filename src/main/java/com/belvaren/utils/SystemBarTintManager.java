/*
 * Created once per activity. The constructor adds a hidden tint view to the decor view, and the
 * setters later show it and give it a background.
 */
package com.belvaren.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态栏着色
 * With a translucent status bar the content reaches under the bar; this puts a coloured view of
 * the bar's height at the top of the window's decor view, behind the bar.
 */
public class SystemBarTintManager {

    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        // Starts hidden, so creating the manager changes nothing on screen until
        // setStatusBarTintEnabled(true) is called.
        statusBarTintView.setVisibility(View.GONE);
        // The decor view is a FrameLayout, which is why FrameLayout params with TOP gravity are
        // used. The tint is added after, and so drawn over, the existing content.
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        statusBarTintView.setBackgroundResource(res);
    }

    private static int getStatusBarHeight(Resources resources) {
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // If the system has no such dimension, the height is 0 and the tint stays invisible even
        // when enabled.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
