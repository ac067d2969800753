/*
 * Plays a Unity game's start-up. The plain Application goes to OkApplication.init, then the
 * backend and an activity come up, and LanvotecUnity.init and GetInitState are each called,
 * awaited and printed in turn. Both listeners write into one two-slot array: slot 0 for init, slot
 * 1 for GetInitState. Each wait polls its own slot until it is no longer null, for up to 60 s.
 */
package com.lanvotec.sdk;

import android.app.Application;

import com.lanvotec.sdk.ui.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The README's start, played as a Unity game would: its Application hands itself to the SDK, an
 * activity is up, and the game calls LanvotecUnity.init and GetInitState.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaunchUnity {

    @Test
    public void start() {
        // @Config swaps in a plain Application, so the SDK gets its context only through this
        // call, made before the backend, the activity or any LanvotecUnity call.
        OkApplication.init(RuntimeEnvironment.getApplication());
        Host.backend();
        Robolectric.buildActivity(DebugActivity.class).setup();
        final String[] got = new String[2];
        LanvotecUnity.init("{\"isAutoOpenAd\":true}", new LanvotecUnity.LanvotecUnityListener() {
            @Override
            public void onResult(String adid, boolean isorganic, String network, String adgroup) {
                got[0] = "adid=" + adid + " organic=" + isorganic + " network=" + network + " adgroup=" + adgroup;
            }
        });
        Host.waitUntil("LanvotecUnity.init", () -> got[0] != null, 60000);
        System.out.println("LanvotecUnity.init: " + got[0]);
        LanvotecUnity.GetInitState(new LanvotecUnity.LanvotecUnityListener() {
            @Override
            public void onResult(String adid, boolean isorganic, String network, String adgroup) {
                got[1] = "adid=" + adid + " organic=" + isorganic + " network=" + network + " adgroup=" + adgroup;
            }
        });
        Host.waitUntil("LanvotecUnity.GetInitState", () -> got[1] != null, 60000);
        System.out.println("LanvotecUnity.GetInitState: " + got[1]);
    }
}
