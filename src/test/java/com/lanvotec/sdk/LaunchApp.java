package com.lanvotec.sdk;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.lanvotec.sdk.ui.DebugActivity;
import com.lanvotec.sdk.utils.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start: the SDK in its host. Robolectric creates LanvotecApp from the manifest, the
 * backend stand-in serves, DebugActivity is launched, and the init result is printed; then the app
 * goes to the background and the events that reached Adjust are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        // Serve before launching, because init calls the backend as soon as the activity is set
        // up.
        Host.backend();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class).setup();
        System.out.println("Launched: " + controller.get().getClass().getName());
        LanvotecData data = Host.awaitInit();
        System.out.println("Init: adid=" + data.adid + " organic=" + data.is_organic + " network=" + data.network
                + " adgroup=" + data.adgroup + " creative=" + data.creative + " sdktype=" + DataUtils.getData("sdktype"));

        // the app goes to the background: its session length reaches Adjust with the manifest's token
        Thread.sleep(1100);
        controller.pause();
        // trackedEvents holds every event that reached Adjust in this run.
        for (AdjustEvent event : Adjust.trackedEvents) {
            System.out.println("Adjust event: token=" + event.eventToken + " " + event.callbackParameters);
        }
    }
}
