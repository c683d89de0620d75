/*
 * Event with no fields, posted on EventBus whenever a download attempt ends, whether it succeeds
 * or fails.
 */
package com.belvaren.upgrade.modle.event;

/**
 * Upgrade
 */

public class EndUpgradeEvent {
    public EndUpgradeEvent(){

    }
}
