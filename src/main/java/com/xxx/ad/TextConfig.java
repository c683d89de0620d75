/*
 * Text creative's content and style fields, with the colour parsed once when it is set.
 */
package com.xxx.ad;

import android.graphics.Color;

/**
 * A text creative.
 */
public final class TextConfig extends AdEditor {
    public String content;
    public int size;
    public int bold;
    public int italic;
    public int underline;
    public int wrap;
    public int spacing;
    public String extra;
    public int alignment;
    /**
     * Black until setColor is called; null or unparsable input resets it to black rather than to
     * the colour set before.
     */
    private int color = Color.BLACK;

    public void setColor(String color) {
        try {
            this.color = color == null ? Color.BLACK : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            this.color = Color.BLACK;
        }
    }

    public int getColor() {
        return color;
    }
}
