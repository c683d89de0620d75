/*
 * Event holder with one flag, isnews, read through isIsnews; it defaults to false, which releases
 * the player.
 */
package com.belvaren.modle.event;

/**
 * Asks the video lists to release their player; events flagged as news leave it playing.
 */
public class StopVideoEvent {
    private boolean isnews;

    public boolean isIsnews() {
        return isnews;
    }

    public void setIsnews(boolean isnews) {
        this.isnews = isnews;
    }
}
