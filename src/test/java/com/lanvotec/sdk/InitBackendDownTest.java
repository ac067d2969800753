package com.lanvotec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvotec.sdk.ui.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.VendorBackend;

@RunWith(RobolectricTestRunner.class)
public class InitBackendDownTest {

    @Test
    public void withoutTheBackendInitWaitsAndReportsOnceTheBackendAnswers() {
        // No backend is started, so init cannot finish.
        Robolectric.buildActivity(DebugActivity.class).setup();
        LanvotecData[] got = Host.askInitState();
        // Eight seconds of real time pass without an answer.
        Host.runFor(8000);
        assertNull(got[0]);
        // no uid from the backend: the local uid is Adjust's adid
        assertEquals(LanvotecApplication.getAdidFromLocal(), LanvotecApplication.GetUidFromLocal());

        // the guest login is tried again, and reaches the backend once it is up
        VendorBackend backend = Host.backend();
        Host.waitUntil("init", () -> got[0] != null, 30000);
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("/api/userv3.php")));
        assertNotNull(got[0].adid);
        assertEquals(got[0].adid, LanvotecApplication.GetUidFromLocal());
    }
}
