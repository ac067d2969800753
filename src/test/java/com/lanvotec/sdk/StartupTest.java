package com.lanvotec.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.lanvotec.sdk.ui.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void manifestStartsLanvotecAppAndDebugScreenHasItsViews() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LanvotecApp);
        assertSame(app, OkApplication.get());

        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertSame(activity, OkApplication.getCurrentActivity());
        int[] ids = {R.id.txtVer, R.id.txtMsg, R.id.banner, R.id.login, R.id.login2, R.id.openad,
                R.id.offerwallironsource, R.id.offerwalltapjoy, R.id.ggreview, R.id.googlepay, R.id.googleorder,
                R.id.gdprtest, R.id.debuglogin, R.id.debuglogout, R.id.btnPlayLocalVideo, R.id.btnPlayNetVideo,
                R.id.meddebuger};
        for (int id : ids) assertNotNull(activity.findViewById(id));
    }
}
