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

import java.io.File;
import java.nio.file.Files;

import backend.VendorBackend;

@RunWith(RobolectricTestRunner.class)
public class InitLoginRefusedTest {

    @Test
    public void aLoginThatIsRefusedLeavesAdidUnsetUntilTheBackendKnowsTheApp() throws Exception {
        // This entry file knows only another package, so this app's login is refused.
        File other = File.createTempFile("entry", ".json");
        Files.write(other.toPath(), "{\"com.other.app\":{\"sdktype\":\"0\"}}".getBytes("UTF-8"));
        VendorBackend backend = Host.backend();
        backend.setEntryFile(other.getPath());
        Robolectric.buildActivity(DebugActivity.class).setup();

        Host.waitUntil("login request", () -> backend.requests.stream().anyMatch(r -> r.startsWith("/api/userv3.php")), 30000);
        // The refused reply is given time to settle before init is asked.
        Host.runFor(3000);
        LanvotecData[] got = Host.askInitState();
        Host.runFor(2000);
        assertNull(got[0]);
        // no uid from the backend: the local uid is Adjust's adid
        assertEquals(LanvotecApplication.getAdidFromLocal(), LanvotecApplication.GetUidFromLocal());
        // Without a successful login, the check request is never sent.
        assertTrue(backend.requests.stream().noneMatch(r -> r.startsWith("/api/checkv2.php")));

        // the guest login is tried again: once the backend knows the app, init reports its uid
        backend.setEntryFile(VendorBackend.DEFAULT_ENTRY_FILE);
        Host.waitUntil("init", () -> got[0] != null, 30000);
        assertNotNull(got[0].adid);
        assertEquals(got[0].adid, LanvotecApplication.GetUidFromLocal());
    }
}
