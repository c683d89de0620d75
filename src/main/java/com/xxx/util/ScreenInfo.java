/*
 * Static, mutable fields with no setters, so any class may write and read them; width, height and
 * screenHeight are 0 until something sets them.
 */
package com.xxx.util;

/**
 * Screen size the SDK lays ads out for; sizeWidths is index-aligned with QuabevikBannerAd's size table.
 */
public final class ScreenInfo {
    public static int width;
    public static int height;
    public static int screenHeight;
    public static int[] sizeWidths = {480, 720, 1080, 854, 1280, 1920};

    private ScreenInfo() {
    }
}
