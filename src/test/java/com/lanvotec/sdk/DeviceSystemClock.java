package com.lanvotec.sdk;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's clock as a device has it for the SDK's worker threads: SystemClock.sleep really
 * waits there, so their polling loops run in real time. On the main thread it advances the
 * paused clock as Robolectric does.
 */
@Implements(SystemClock.class)
public class DeviceSystemClock extends ShadowPausedSystemClock {

    /**
     * Robolectric routes SystemClock.sleep here from every thread.
     */
    @Implementation
    protected static void sleep(long millis) {
        // The main looper's clock is paused, and a real wait there would block the test without
        // moving that clock.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The flag is restored so the caller can see the interrupt. The sleep then returns
            // early.
            Thread.currentThread().interrupt();
        }
    }
}
