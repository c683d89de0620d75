/*
 * Told when a BannerView creative finishes loading; the bitmap can be null.
 */
package com.xxx.adview;

import android.graphics.Bitmap;

/**
 * Told when a banner's picture is loaded.
 */
public interface BannerViewListener {
    void onSetBitmapCallback(Bitmap bitmap);
}
