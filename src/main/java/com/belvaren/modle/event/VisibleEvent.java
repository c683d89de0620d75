package com.belvaren.modle.event;

/**
 * Posted by the main screen to the news lists.
 */
public class VisibleEvent {
    public VisibleEvent() {

    }
}
