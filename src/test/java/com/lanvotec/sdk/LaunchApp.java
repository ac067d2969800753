package com.lanvotec.sdk;

import com.lanvotec.sdk.ui.DebugActivity;
import com.lanvotec.sdk.utils.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: the SDK in its host. Robolectric creates LanvotecApp from the manifest, the
 * backend stand-in serves, DebugActivity is launched, and the init result is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() {
        Host.backend();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        System.out.println("Launched: " + activity.getClass().getName());
        LanvotecData data = Host.awaitInit();
        System.out.println("Init: adid=" + data.adid + " organic=" + data.is_organic + " network=" + data.network
                + " adgroup=" + data.adgroup + " creative=" + data.creative + " sdktype=" + DataUtils.getData("sdktype"));
    }
}
