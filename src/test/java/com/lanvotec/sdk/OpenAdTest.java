/*
 * Follows the AdMob app-open ad on the default entry. The first slot of config.openad takes its
 * placement id from the entry and is shown, then reloaded after dismissal. It is reloaded again
 * once its load time is more than an hour old, and shown once more when the activity returns from
 * the background. Each step is detected by the slot's openAd becoming a new object.
 */
package com.lanvotec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.lanvotec.sdk.ui.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

/**
 * The app-open ad on the AdMob path.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAdTest {

    @Test
    public void openAdUsesTheEntryIdShowsReloadsAndComesBackFromBackground() {
        Host.backend();
        ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class).setup();
        Host.awaitInit();
        Host.waitUntil("open ad", () -> !LanvotecApplication.config.openad.isEmpty()
                && LanvotecApplication.config.openad.get(0).OriIsReady(), 10000);
        LanvotecConfig.AymOpenAd slot = LanvotecApplication.config.openad.get(0);
        assertEquals("demo-openad-entry", slot.placementid);
        AppOpenAd first = slot.openAd;

        LanvotecApplication.ShowOpenAd(null);
        Host.waitUntil("open ad shown", () -> Host.hasEvent("type=AD&name=AdMob Network&adt=OpenAd&value=ENTER"), 5000);
        Host.waitUntil("reloaded after dismiss", () -> slot.openAd != null && slot.openAd != first, 5000);

        // older than an hour: reloaded
        AppOpenAd second = slot.openAd;
        // Moving loadTime two hours back makes the loaded ad count as older than an hour, so
        // LoadOpenAd replaces it.
        slot.loadTime = new Date().getTime() - 2 * 3600 * 1000;
        LanvotecApplication.LoadOpenAd();
        Host.waitUntil("reloaded when old", () -> slot.openAd != null && slot.openAd != second, 5000);

        // back from the background: shown again
        int shown = Host.events().size();
        // pause and stop, then start and resume, take the activity to the background and back.
        // That triggers another show, seen as a new event and a fresh ad in the slot.
        controller.pause().stop();
        AppOpenAd third = slot.openAd;
        controller.start().resume();
        Host.waitUntil("shown on return", () -> slot.openAd != third && Host.events().size() > shown, 5000);
        assertNotSame(third, slot.openAd);
    }
}
