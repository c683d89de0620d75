/*
 * Carries no data; posting an instance is itself the whole message.
 */
package com.belvaren.modle.event;

/**
 * Posted once the caches have been cleared.
 */
public class CacheClearedEvent {
    public CacheClearedEvent() {

    }
}
