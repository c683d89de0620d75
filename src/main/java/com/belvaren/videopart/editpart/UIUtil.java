/*
 * Converts dp to pixels and reads the screen width in pixels.
 */
package com.belvaren.videopart.editpart;

import android.content.Context;

/**
 * Screen measures for the editing screens.
 */
public class UIUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // The 0.5 rounds to the nearest pixel: for example, 60dp at density 2.75 is 165.0, and
        // 165.5 cut to int gives 165.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
