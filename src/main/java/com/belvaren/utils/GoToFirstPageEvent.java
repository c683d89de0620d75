/*
 * An empty marker object; its type alone carries the event.
 */
package com.belvaren.utils;

/**
 * Posted when the news tab is chosen, so the news home goes back to its first page.
 */
public class GoToFirstPageEvent {
    public GoToFirstPageEvent() {

    }
}
