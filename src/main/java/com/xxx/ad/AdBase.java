/*
 * Layout size and background fields shared by ad plans, items and creatives, including parsing of
 * the colour string.
 */
package com.xxx.ad;

import android.graphics.Color;

/**
 * What plans, items and creatives share: the size they are laid out at on this screen and their background.
 */
public class AdBase {
    /**
     * getRealWidth and getRealHeight return exactly what the screen setters stored; no scaling is
     * applied in between.
     */
    private int screenWidth;
    private int screenHeight;
    private String bgColor;
    private String background;

    public final void setScreenWidth(final int width) {
        this.screenWidth = width;
    }

    public final void setScreenHeight(final int height) {
        this.screenHeight = height;
    }

    public final int getRealWidth() {
        return screenWidth;
    }

    public final int getRealHeight() {
        return screenHeight;
    }

    public final void setBgColor(final String color) {
        this.bgColor = color;
    }

    public final String getBgColor() {
        return bgColor;
    }

    /** The background colour as an int, "#AARRGGBB" or "#RRGGBB"; transparent when unset or unreadable. */
    public final int getBackgroundColor() {
        try {
            // Example: "#FF0000" gives opaque red 0xFFFF0000; Color.parseColor also accepts some
            // colour names such as "red", while "#12" throws and is caught here.
            return bgColor == null ? Color.TRANSPARENT : Color.parseColor(bgColor);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    public final void setBackground(final String background) {
        this.background = background;
    }

    public final String getBackground() {
        return background;
    }
}
