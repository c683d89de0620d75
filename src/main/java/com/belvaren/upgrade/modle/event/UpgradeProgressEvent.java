/*
 * Mutable holder for one download-progress percentage, set and read only through its accessors.
 */
package com.belvaren.upgrade.modle.event;

/**
 * Upgrade download progress, in percent
 */

public class UpgradeProgressEvent {
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
