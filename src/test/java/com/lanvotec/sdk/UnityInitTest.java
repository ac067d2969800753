/*
 * Starts the SDK the way a Unity game does. LanvotecUnity.init must copy its JSON fields into
 * LanvotecApplication.config before returning, then report the Adjust attribution to its listener.
 * The attribution is set on Adjust before the activity starts, so the install comes back
 * non-organic with that network and adgroup. GetInitState later returns the same adid. The
 * creative is checked on the LanvotecData from Host.awaitInit, because the Unity listener has no
 * creative argument.
 */
package com.lanvotec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.lanvotec.sdk.ui.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A Unity game: its own Application hands itself to the SDK, and the game calls LanvotecUnity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnityInitTest {

    @Test
    public void unityInitTakesTheJsonConfigAndReportsAdjustAttribution() {
        // With @Config's plain Application, the SDK receives its context only through this call,
        // ahead of the backend and the activity.
        OkApplication.init(RuntimeEnvironment.getApplication());
        Host.backend();
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "Facebook Installs";
        attribution.adgroup = "group-7";
        attribution.creative = "video-3";
        // Set before the activity starts and init runs, so the attribution is already in place
        // when the SDK reads it from Adjust.
        Adjust.setAttributionForTest(attribution);
        Robolectric.buildActivity(DebugActivity.class).setup();

        final String[] got = new String[4];
        final boolean[] organic = {true};
        LanvotecUnity.init("{\"adjust_token\":\"adj-token\",\"event_adv_token\":\"adv-ev\",\"event_active_token\":\"act-ev\","
                + "\"secretId\":\"1\",\"info1\":\"2\",\"info2\":\"3\",\"info3\":\"4\",\"info4\":\"5\",\"isAutoOpenAd\":false}",
                new LanvotecUnity.LanvotecUnityListener() {
                    @Override
                    public void onResult(String adid, boolean isorganic, String network, String adgroup) {
                        got[0] = adid;
                        got[1] = network;
                        got[2] = adgroup;
                        organic[0] = isorganic;
                    }
                });
        // These checks run right after init returns, without any wait, so the config must already
        // hold the JSON values.
        assertEquals("adj-token", LanvotecApplication.config.adjust_token);
        assertEquals("adv-ev", LanvotecApplication.config.event_adv_token);
        assertEquals("act-ev", LanvotecApplication.config.event_active_token);
        assertEquals("5", LanvotecApplication.config.info4);
        assertFalse(LanvotecApplication.config.isAutoOpenAd);

        Host.waitUntil("unity listener", () -> got[0] != null, 60000);
        // The Facebook Installs attribution makes isorganic false, and its network and adgroup are
        // passed on unchanged.
        assertFalse(organic[0]);
        assertEquals("Facebook Installs", got[1]);
        assertEquals("group-7", got[2]);

        LanvotecUnity.GetInitState(new LanvotecUnity.LanvotecUnityListener() {
            @Override
            public void onResult(String adid, boolean isorganic, String network, String adgroup) {
                got[3] = adid;
            }
        });
        Host.waitUntil("GetInitState", () -> got[3] != null, 60000);
        // GetInitState answers with the same adid that init reported.
        assertEquals(got[0], got[3]);
        LanvotecData data = Host.awaitInit();
        assertEquals("video-3", data.creative);
        assertNotNull(Adjust.getAttribution());
    }
}
