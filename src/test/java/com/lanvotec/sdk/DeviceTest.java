package com.lanvotec.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Base64;

import com.adjust.sdk.Adjust;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanvotec.sdk.ui.DebugActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.security.MessageDigest;

/**
 * Push, device ids and the helpers; in name order, so that the init runs in the first test's app.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DeviceTest {

    /**
     * This test runs first by name, so its activity setup is what starts the init.
     */
    @Test
    public void deviceIdsPushTokenChannelAndPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Before init no token is known, and the call answers "" rather than null.
        assertEquals("", LanvotecUnity.GetFCMToken());
        Host.backend();
        Activity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        Host.awaitInit();
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), LanvotecUnity.GetFCMToken());

        LanvotecUnity.CreateChannel();
        // "chid" is the channel id CreateChannel creates.
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("chid"));

        // A fresh app lacks POST_NOTIFICATIONS. The request goes out from the current activity.
        assertFalse(LanvotecUnity.hasNotificationPermission());
        LanvotecUnity.RequestNotificationPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Granting by hand takes the place of the user's answer.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertTrue(LanvotecUnity.hasNotificationPermission());

        assertEquals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), LanvotecUnity.GetAndroidId());
        String gaid = AdvertisingIdClient.getAdvertisingIdInfo(app).getId();
        final String[] got = new String[1];
        LanvotecUnity.GetGoogleAdid(new LanvotecUnity.OnGetStringListener() {
            @Override
            public void onResult(String adid) {
                got[0] = adid;
            }
        });
        // GetGoogleAdid answers from another thread, so the test waits for the callback.
        Host.waitUntil("google adid", () -> got[0] != null, 5000);
        assertEquals(gaid, got[0]);
        // the id already known: getGAID answers with it
        final String[] known = new String[1];
        // Once the id is known, getGAID answers before returning, which is why known[0] is read
        // straight away.
        LanvotecApplication.getGAID(id -> known[0] = id);
        assertEquals(gaid, known[0]);
        assertEquals(Adjust.getAttribution().adid, LanvotecUnity.GetAdjustIdFromLocal());
    }

    /**
     * This test runs second by name, after init has run in the first test.
     */
    @Test
    public void helpersDoAsTheirBodiesSay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long[] pattern = {0, 100, 50, 100};
        LanvotecApplication.Vibrator(pattern);
        assertArrayEquals(pattern, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        // A three-byte signature lets the expected key hash be computed here: Base64 of the SHA
        // digest of {1, 2, 3}.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        LanvotecApplication.GetFBSHA1Key();
        assertEquals(Base64.encodeToString(MessageDigest.getInstance("SHA").digest(new byte[]{1, 2, 3}), Base64.DEFAULT),
                ShadowLog.getLogsForTag("KeyHash:").get(0).msg);
        assertFalse(LanvotecApplication.isApkInDebug(app));
        assertEquals("1000", LanvotecApplication.getAPPVersionName());

        // "$" is replaced by the given symbol, so USD becomes "USD$1.99". A price that already
        // shows the symbol, as "CA$2" does, is left as it is.
        assertEquals("€1.99", LanvotecApplication.replaceCurrencySymbol("$1.99", "EUR", "€"));
        assertEquals("USD$1.99", LanvotecApplication.replaceCurrencySymbol("$1.99", "USD", "USD"));
        assertEquals("CA$2", LanvotecApplication.replaceCurrencySymbol("CA$2", "CAD", "CA$"));

        // Adapter class names map to short network names. Unknown names are only lower-cased.
        assertEquals("admob", LanvotecApplication.ConvertToNetwork("com.google.ads.mediation.admob.AdMobAdapter"));
        assertEquals("applovin", LanvotecApplication.ConvertToNetwork("AppLovinMediationAdapter"));
        assertEquals("some.other", LanvotecApplication.ConvertToNetwork("Some.Other"));
        // Exactly 16 decimal digits.
        assertTrue(LanvotecApplication.getRandomIdByUUId().matches("[0-9]{16}"));

        float density = app.getResources().getDisplayMetrics().density;
        // dip2px rounds to whole pixels: at density 1.5, 10 dp gives 15 px. px2dip takes it back
        // to 10.
        assertEquals(Math.round(10 * density), LanvotecApplication.dip2px(app, 10));
        assertEquals(10, LanvotecApplication.px2dip(app, 10 * density));

        LanvotecConfig config = new LanvotecConfig();
        config.SetAdjust("t", "adv", "act");
        config.SetMAX("max-key");
        config.AddTagjoyOfferWall("tj", "wall");
        assertEquals("act", config.event_active_token);
        assertEquals("max-key", config.appkey);
        assertEquals("wall", config.tapjoy_offerwall);

        LanvotecConfig.AymOpenAd openAd = new LanvotecConfig.AymOpenAd("id");
        // An open ad that has never loaded counts as timed out for any limit.
        assertTrue(openAd.wasOpenAdTimeout(1));
        openAd.loadTime = System.currentTimeMillis();
        assertFalse(openAd.wasOpenAdTimeout(1));
        // Loaded two hours ago, it is past a 1-hour limit but inside a 4-hour one.
        openAd.loadTime = System.currentTimeMillis() - 2 * 3600 * 1000L;
        assertTrue(openAd.wasOpenAdTimeout(1));
        assertFalse(openAd.wasOpenAdTimeout(4));

        // The backslash, space and quote characters are stripped, and null gives "".
        assertEquals("123", LanvotecApplication.filter_metaData("\\ 123"));
        assertEquals("abc", LanvotecApplication.filter_metaData(" 'abc"));
        assertEquals("", LanvotecApplication.filter_metaData(null));
        // Read from the test app's manifest meta-data.
        assertEquals("demo-app-key", LanvotecApplication.get_meta_data(app, "appkey"));
    }
}
