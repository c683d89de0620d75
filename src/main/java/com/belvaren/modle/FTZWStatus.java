/*
 * Wraps a single boolean flag that stays false until setStatus changes it.
 */
package com.belvaren.modle;

/**
 * Whether the web tab of the welfare page is the one showing.
 */
public class FTZWStatus {

    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
