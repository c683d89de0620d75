/*
 * Event holder with a single flag. Its getter and setter keep the field's m prefix in their names,
 * and the flag defaults to false.
 */
package com.belvaren.modle.event;

/**
 * Posted when night mode is switched on or off.
 */
public class DayNightEvent {
    private boolean mFlagSelectNight;

    public boolean ismFlagSelectNight() {
        return mFlagSelectNight;
    }

    public void setmFlagSelectNight(boolean mFlagSelectNight) {
        this.mFlagSelectNight = mFlagSelectNight;
    }
}
