/*
 * Event holder with one flag, nameChange, which stays false until setNameChange is called.
 */
package com.belvaren.modle.event;

/**
 * Posted when the user's nickname or signature has been changed.
 */
public class ChangeNameEvent {
    private boolean nameChange;

    public boolean isNameChange() {
        return nameChange;
    }

    public void setNameChange(boolean nameChange) {
        this.nameChange = nameChange;
    }
}
