package com.lanvotec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.lanvotec.sdk.ui.GGLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.VendorBackend;

/**
 * What the tests share: the backend stand-in, and waiting for the SDK's threads while the main
 * looper runs.
 */
public class Host {

    /**
     * Startup failures become unchecked, so tests need no throws clause.
     */
    public static VendorBackend backend() {
        try {
            return VendorBackend.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Has the backend serve this app's entry config from the given JSON. */
    public static VendorBackend backendWithEntry(String entryJson) {
        try {
            File file = File.createTempFile("entry", ".json");
            // The file is keyed by package name, and the given JSON becomes that app's entry
            // config.
            Files.write(file.toPath(), ("{\"com.pusher.daily.and\":" + entryJson + "}").getBytes("UTF-8"));
            VendorBackend backend = backend();
            backend.setEntryFile(file.getPath());
            return backend;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    public static void waitUntil(String what, BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // The main looper is idled each turn so callbacks posted from worker threads run
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The timeout is checked after the condition, so a condition met on the last turn
            // still passes.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // A real pause gives the worker threads time; it does not advance the looper's
                // clock.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper for ms of real time. */
    public static void runFor(long ms) {
        // Real time, not looper time, because the SDK's worker threads run on the wall clock.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The sign-in screen that a call from this activity opened: its sign-in result hands back the account, or nothing. */
    public static void signInScreenAnswers(Activity from, GoogleSignInAccount account) {
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(GGLoginActivity.class.getName(), opened.getComponent().getClassName());
        GGLoginActivity screen = Robolectric.buildActivity(GGLoginActivity.class, opened).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        Intent data = account == null ? null : new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account);
        // No account means RESULT_CANCELED with null data.
        shadow.receiveResult(signIn, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        assertTrue(screen.isFinishing());
        // Cleared so later getNextStartedActivity calls do not see the sign-in intent.
        shadow.clearNextStartedActivities();
    }

    /** Asks GetInitState; its answer lands in the array's only element. */
    public static LanvotecData[] askInitState() {
        // The answer may come at once or later, and the array lets the caller poll for it.
        final LanvotecData[] got = new LanvotecData[1];
        LanvotecApplication.GetInitState(new OnLanvotecInitedListener() {
            @Override
            public void onLanvotecInited(LanvotecData data) {
                got[0] = data;
            }
        });
        return got;
    }

    /** Waits for GetInitState's answer. */
    public static LanvotecData awaitInit() {
        LanvotecData[] got = askInitState();
        // Up to 60 s, because init waits for the backend and runs on worker threads in real time.
        waitUntil("init", () -> got[0] != null, 60000);
        return got[0];
    }

    /** The event strings handed to Adjust so far (EventActive's "eventdata"), oldest first. */
    public static List<String> events() {
        List<String> out = new ArrayList<>();
        // The list is copied while holding Adjust.class's lock, and events without eventdata are
        // skipped.
        synchronized (Adjust.class) {
            for (AdjustEvent event : Adjust.trackedEvents) {
                String data = event.callbackParameters.get("eventdata");
                if (data != null) out.add(data);
            }
        }
        return out;
    }

    public static boolean hasEvent(String prefix) {
        // A prefix match, because the AD event string has more fields after value=ENTER.
        for (String event : events()) if (event.startsWith(prefix)) return true;
        return false;
    }
}
