/*
 * Polls a condition for up to 45 seconds of wall-clock time: it idles the main looper before each
 * check and sleeps 20 ms between checks. A timeout or an interrupt is thrown as AssertionError, so
 * the test fails instead of hanging.
 */
package com.tellerel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: the app's network answers arrive there from other threads. */
public final class Wait {

    private Wait() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 45000;
        while (true) {
            // Idling before each check runs whatever other threads have posted since the last
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("still not so after 45 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
