package com.lanvotec.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanvotec.sdk.ui.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Firebase ad revenue from MAX revenue: per-impression events, tCPA thresholds crossed once, the
 * tROAS sum reported at its threshold and reset.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseRevenueTest {

    private static final double REVENUE = 0.001799;// the rewarded stand-in's revenue for demo-max-rewarded

    @Test
    public void revenueEventsFollowTheEntryThresholds() {
        // The tCPA thresholds are 0.002 and 0.005 and the tROAS threshold is 0.004. The larger
        // tCPA is listed first, so list order does not decide which fires first.
        Host.backendWithEntry("{\"sdktype\":\"1\",\"cap\":0,\"canpay\":1,"
                + "\"tCPAList\":[{\"rev\":0.005,\"evt\":\"tCPA_005\"},{\"rev\":0.002,\"evt\":\"tCPA_002\"}],"
                + "\"tROSAEvent\":\"tROAS_test\",\"tROSAThreshold\":0.004}");
        Activity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        Host.awaitInit();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);

        // Running sums are 0.001799, 0.003598, 0.005397 and 0.007196. tCPA_002 fires at show 2 and
        // tCPA_005 at show 3. tROAS fires at show 3, and after its reset show 4 sums only
        // 0.001799.
        for (int show = 1; show <= 4; show++) {
            Host.waitUntil("rewarded loaded", LanvotecApplication::OriRewardIsReady, 5000);
            LanvotecApplication.RewardAdIsReady("firebase");
            LanvotecApplication.ShowRewardVideoAd("firebase", activity, null);
            final int shows = show;
            // Waiting for this show's impression count makes the threshold checks see exactly this
            // show.
            Host.waitUntil("impression " + show, () -> Collections.frequency(analytics.names, "ad_impression") == shows, 5000);
            if (show == 1) {
                assertEquals(0, Collections.frequency(analytics.names, "tCPA_002"));
            }
            if (show == 2) {
                assertEquals(1, Collections.frequency(analytics.names, "tCPA_002"));
                assertEquals(0, Collections.frequency(analytics.names, "tCPA_005"));
                assertEquals(0, Collections.frequency(analytics.names, "tROAS_test"));
            }
        }
        assertEquals(4, Collections.frequency(analytics.names, "Ad_Impression_Revenue"));
        assertEquals(1, Collections.frequency(analytics.names, "tCPA_002"));
        assertEquals(1, Collections.frequency(analytics.names, "tCPA_005"));
        // 3 x 0.001799 >= 0.004: reported once, then the sum starts again
        assertEquals(1, Collections.frequency(analytics.names, "tROAS_test"));
        Bundle roas = analytics.params.get(analytics.names.indexOf("tROAS_test"));
        // The value is the sum at the moment the threshold was crossed.
        assertEquals(3 * REVENUE, roas.getDouble(FirebaseAnalytics.Param.VALUE), 1e-6);

        // indexOf takes the first impression, and every show carries the same revenue.
        Bundle impression = analytics.params.get(analytics.names.indexOf("ad_impression"));
        assertEquals(REVENUE, impression.getDouble("value"), 1e-9);
        assertEquals("appLovin", impression.getString(FirebaseAnalytics.Param.AD_PLATFORM));
        assertEquals("AppLovin", impression.getString(FirebaseAnalytics.Param.AD_SOURCE));
        assertEquals("demo-max-rewarded", impression.getString(FirebaseAnalytics.Param.AD_UNIT_NAME));
        assertEquals("REWARDED", impression.getString(FirebaseAnalytics.Param.AD_FORMAT));
        Bundle revenue = analytics.params.get(analytics.names.indexOf("Ad_Impression_Revenue"));
        assertEquals("AppLovin", revenue.getString("adNetwork"));
        assertEquals("USD", revenue.getString(FirebaseAnalytics.Param.CURRENCY));
    }
}
