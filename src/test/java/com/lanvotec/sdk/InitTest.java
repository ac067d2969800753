/*
 * Brings the SDK up with DebugActivity and checks what init leaves behind. The adid must equal the
 * saved loginuid, and the install counts as organic with sdktype 0. The backend must have seen an
 * entry request carrying that adid and a checkv2 request with a ref parameter.
 */
package com.lanvotec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvotec.sdk.ui.DebugActivity;
import com.lanvotec.sdk.utils.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.VendorBackend;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initLogsInAtTheBackendAndSavesTheEntryConfig() {
        // Taken before the activity is set up, because setup starts init and its requests must
        // reach this backend. Its requests list holds the paths the assertions below search.
        VendorBackend backend = Host.backend();
        Robolectric.buildActivity(DebugActivity.class).setup();

        LanvotecData data = Host.awaitInit();
        assertNotNull(data.adid);
        assertEquals(DataUtils.getData("loginuid"), data.adid);
        assertTrue(data.is_organic);
        assertEquals("organic", data.network);
        assertEquals("0", DataUtils.getData("sdktype"));
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("/api/checkv2.php?act=entry") && r.contains("&adid=" + data.adid)));
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("/api/checkv2.php") && r.contains("&ref=")));
    }
}
