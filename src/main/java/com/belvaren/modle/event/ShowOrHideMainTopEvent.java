/*
 * Event holder with one flag; show defaults to false, so an unset instance asks for hiding.
 */
package com.belvaren.modle.event;

/**
 * Asks the main screen to show or hide its top bar.
 */
public class ShowOrHideMainTopEvent {
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
