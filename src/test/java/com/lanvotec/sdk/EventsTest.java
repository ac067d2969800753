package com.lanvotec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.lanvotec.sdk.ui.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * The newest event handed to Adjust.
     */
    private static AdjustEvent lastAdjust() {
        return Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1);
    }

    @Test
    public void eventsReachAdjustAndAppsFlyerAsTheCodeBuildsThem() throws Exception {
        Host.backend();
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        Map<String, Object> conversion = new HashMap<>();
        conversion.put("af_status", "Non-organic");
        conversion.put("media_source", "googleadwords_int");
        conversion.put("adgroup", "ag-1");
        conversion.put("af_adset", "set-1");
        // The conversion data must be set before the activity starts, so that init reads it.
        appsFlyer.setConversionDataForTest(conversion);
        ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class).setup();
        // the init settles AppsFlyer's non-organic attribution
        LanvotecData data = Host.awaitInit();
        assertFalse(data.is_organic);
        assertEquals("googleadwords_int", data.network);
        assertEquals("ag-1", data.adgroup);
        // af_adset is reported as creative.
        assertEquals("set-1", data.creative);

        LanvotecApplication.CustomEvent("shop open", "v1");
        // Custom events use the active token from the config.
        assertEquals("demo-active-token", lastAdjust().eventToken);
        String custom = lastAdjust().callbackParameters.get("eventdata");
        // Values are URL-encoded, so a space becomes "+". "last=" carries the previous event's
        // name.
        assertTrue(custom, custom.startsWith("type=CUSTOM&name=shop+open&value=v1&last="));
        // AppsFlyer gets the same string as event "event", under key "data".
        assertEquals("event", appsFlyer.eventNames.get(appsFlyer.eventNames.size() - 1));
        assertEquals(custom, appsFlyer.eventValues.get(appsFlyer.eventValues.size() - 1).get("data"));

        LanvotecApplication.LevelEvent("level 1", LanvotecApplication.EventValue.ENTER);
        assertEquals("type=LEVEL&name=level+1&value=ENTER&last=shop+open", lastAdjust().callbackParameters.get("eventdata"));
        // A PASS reports the reward and interstitial counters gathered since the last PASS, then
        // sets them back to zero.
        LanvotecApplication.rewardCount = 2;
        LanvotecApplication.rewardRev = 0.5;
        LanvotecApplication.intersRev = 0.25;
        LanvotecApplication.isIntersShown = true;
        LanvotecApplication.LevelEvent("level 1", LanvotecApplication.EventValue.PASS);
        // isready follows the interstitial's load state at this moment, so it is read here rather
        // than fixed.
        int ready = LanvotecApplication.OriInterstitialIsReady() ? 1 : 0;
        assertEquals("type=LEVEL&name=level+1&value=PASS&am=0&isshow=1&isready=" + ready + "&rew=2&rewrev=0.5&intrev=0.25&last=level+1",
                lastAdjust().callbackParameters.get("eventdata"));
        assertEquals(0, LanvotecApplication.rewardCount);
        assertEquals(0, LanvotecApplication.rewardRev, 0);
        assertEquals(0, LanvotecApplication.intersRev, 0);

        LanvotecUnity.Event("CUSTOM", "a&b", "x");
        // "&" in a name becomes %26, so it cannot split the event string.
        assertEquals("type=CUSTOM&name=a%26b&value=x&last=level+1", lastAdjust().callbackParameters.get("eventdata"));

        LanvotecApplication.AdEvent("popup", "banner", "admob", "z1", "pl", "US", LanvotecApplication.EventValue.ENTER, 0.5);
        // AD events carry country, source network, amount and zone, and have no last= field.
        assertEquals("type=AD&name=popup&adt=banner&value=ENTER&cn=US&srcnetwork=admob&am=0.5&zone=z1", lastAdjust().callbackParameters.get("eventdata"));

        // Adjust gets revenue with the given token, currency and order id. AppsFlyer gets ad
        // revenue with "admob" mapped to googleadmob.
        LanvotecApplication.RevenueEvent("admob", "order-1", 1.5, "EUR", "rev-token");
        AdjustEvent revenue = lastAdjust();
        assertEquals("rev-token", revenue.eventToken);
        assertEquals(1.5, revenue.revenue, 0);
        assertEquals("EUR", revenue.currency);
        assertEquals("order-1", revenue.orderId);
        Object[] logged = AppsFlyerAdRevenue.logged.get(AppsFlyerAdRevenue.logged.size() - 1);
        assertEquals("admob", logged[0]);
        assertEquals(MediationNetwork.googleadmob, logged[1]);
        assertEquals(1.5, (Double) logged[3], 0);

        // An empty currency falls back to USD, and the adv token from the config is used.
        LanvotecUnity.RevenueEvent("bill-7", 2.0, "");
        assertEquals("demo-adv-token", lastAdjust().eventToken);
        assertEquals("USD", lastAdjust().currency);
        assertEquals("bill-7", lastAdjust().orderId);

        LanvotecUnity.addSessionCallbackParameter("player", "p-1");
        // The parameter does not land at once; 100 ms of looper time lets it through.
        Host.runFor(100);
        assertEquals("p-1", Adjust.sessionCallbackParameters.get("player"));

        // the session length goes out when the activity pauses
        Thread.sleep(1100);
        // Over a second has passed, so the reported active time is at least 1.
        controller.pause();
        assertTrue(Host.events().stream().anyMatch(e -> e.matches("active=[1-9][0-9]*")));

        // nothing goes to either when its key is empty
        LanvotecApplication.config.adjust_token = "";
        LanvotecApplication.config.appsflyer_key = "";
        int adjustCount = Adjust.trackedEvents.size();
        int appsFlyerCount = appsFlyer.eventNames.size();
        int revenueCount = AppsFlyerAdRevenue.logged.size();
        LanvotecApplication.CustomEvent("quiet", "1");
        // Null order id, currency and token must not throw while the keys are empty.
        LanvotecApplication.RevenueEvent("admob", null, 1, null, null);
        assertEquals(adjustCount, Adjust.trackedEvents.size());
        assertEquals(appsFlyerCount, appsFlyer.eventNames.size());
        assertEquals(revenueCount, AppsFlyerAdRevenue.logged.size());
    }
}
