/*
 * Contract with a single method, event(), that returns a boolean.
 */
package com.belvaren.ui.interfaces;

public interface EventInterceptor {
    public boolean event();
}
