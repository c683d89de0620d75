/*
 * Event holder for one int font size, which is 0 until setFontSize is called.
 */
package com.belvaren.modle.event;

/**
 * Posted when the reading font size is changed.
 */
public class FontSizeEvent {
    private int fontSize;

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
}
