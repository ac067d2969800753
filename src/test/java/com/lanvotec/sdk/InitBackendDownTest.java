package com.lanvotec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvotec.sdk.ui.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitBackendDownTest {

    @Test
    public void withoutTheBackendInitNeverReportsAndDoesNotCrash() {
        Robolectric.buildActivity(DebugActivity.class).setup();
        LanvotecData[] got = Host.askInitState();
        Host.runFor(8000);
        assertNull(got[0]);
        // no uid from the backend: the local uid is Adjust's adid
        assertEquals(LanvotecApplication.getAdidFromLocal(), LanvotecApplication.GetUidFromLocal());
    }
}
