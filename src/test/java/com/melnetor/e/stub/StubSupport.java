/*
 * Gives tests that call StubServer two helpers: start, which makes sure the server runs and
 * reloads its seed, and idleUntil, which drains the main looper repeatedly until a condition holds
 * or 10 s pass.
 */
package com.melnetor.e.stub;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts the backend stand-in with fresh seed data, and idles the main looper until a condition holds. */
public final class StubSupport {
    private StubSupport() {
    }

    /** Starts the stand-in (once), reloads its seed and points http.proxyHost/Port at it. */
    public static void start() {
        StubServer.start();
        StubServer.reset();
    }

    /** Runs the main looper until cond holds (HTTP callbacks arrive there); fails after 10 s. */
    public static void idleUntil(BooleanSupplier cond) {
        // The deadline is fixed once, so the whole wait, not each pass, is limited to 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before the check delivers callbacks already posted, so a condition that is
            // already met returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                // The short sleep lets background HTTP threads post their results before the next
                // idle pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted wait is turned into a test failure instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }
}
