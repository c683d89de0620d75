/*
 * Single helper that swaps the pending activity transition for the platform's own fade animations.
 */
package com.belvaren.utils;

import android.app.Activity;

/**
 * 界面切换动画
 */
public class AAnim {

    /**
     * Called right after startActivity: the new screen fades in over the old one.
     */
    public static void ActivityStartAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
