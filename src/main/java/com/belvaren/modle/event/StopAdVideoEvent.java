/*
 * Event holder with one flag; play defaults to false, so an unset instance means stop.
 */
package com.belvaren.modle.event;

/**
 * Stops (play false) or resumes the video ads in the news lists.
 */
public class StopAdVideoEvent {
    private boolean play;

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
