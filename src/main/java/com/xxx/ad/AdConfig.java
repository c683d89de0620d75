/*
 * Data holder for a video creative's settings. Most public fields are set directly, and only the
 * countdown colour is parsed through a setter.
 */
package com.xxx.ad;

import android.graphics.Color;

/**
 * A video creative: its file (saved under its md5), how it loads and plays, and where its buttons go.
 */
public final class AdConfig extends AdEditor {
    public String md5;
    public String videoUrl;
    public String fileName;
    public String adId;
    public String id;
    public int forceDownload;
    public int downloadMode;
    public int repeatCount;
    public int backgroundMode;
    public int playMode;
    /**
     * These initial values hold whenever the parsed config leaves volume and the button positions
     * unset.
     */
    public int volume = 0;
    public int countdownMode;
    public int fullscreenEnabled;
    public int mutePosition = 3;
    public int fullscreenPosition = -1;
    public int playPosition = -1;
    public int completionMode;
    public int endAction;
    public String[] videoTracks;
    public boolean hasCloseButton;
    public int ordered;
    public int skipOffset;
    public int skipSeconds;
    public String introText;
    public int controlsHideMode;
    public int controlsHideState;
    public String[] progressTexts;
    public int renderMode;
    /**
     * White until setTimeColor parses a colour. A null or unparsable string falls back to white
     * rather than keeping the previous colour.
     */
    private int countdownColor = Color.WHITE;

    public void setTimeColor(String color) {
        try {
            countdownColor = color == null ? Color.WHITE : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            countdownColor = Color.WHITE;
        }
    }

    public int getCountdownColor() {
        return countdownColor;
    }
}
