/*
 * Drives the AdMob ad path under Robolectric. Each test starts the backend and a DebugActivity,
 * waits for the SDK init and for one rewarded and one interstitial ad to load, then checks the
 * callbacks, the tracking events Host records, and the main-looper timing of reloads, retries and
 * the not-ready report. Several tests reach into LanvotecApplication.config and clear a slot's
 * loaded ad to force the not-ready paths.
 */
package com.lanvotec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.lanvotec.sdk.ui.DebugActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The AdMob path (entry config sdktype 0): rewarded, interstitial and banner ads.
 */
@RunWith(RobolectricTestRunner.class)
public class AdmobAdsTest {

    private ActivityController<DebugActivity> controller;
    private Activity activity;

    @Before
    public void startAndInit() {
        Host.backend();
        controller = Robolectric.buildActivity(DebugActivity.class).setup();
        activity = controller.get();
        // The test waits for Host to report init done, then polls for up to ten seconds until both
        // ad types are loaded.
        Host.awaitInit();
        Host.waitUntil("rewarded and interstitial loaded", () -> LanvotecApplication.OriRewardIsReady()
                && LanvotecApplication.OriInterstitialIsReady(), 10000);
    }

    @Test
    public void rewardedVideoShowsAndRewardsOnce() {
        // A one-element array, so the anonymous listener can increment it.
        final int[] rewards = {0};
        assertTrue(LanvotecApplication.RewardAdIsReady("level_end"));
        LanvotecApplication.ShowRewardVideoAd("level_end", activity, new LanvotecApplication.OnRewardListener() {
            @Override
            public void onReward(double ammount) {
                rewards[0]++;
            }
        });
        Host.waitUntil("reward", () -> rewards[0] == 1, 5000);
        // The looper runs another 300 ms so that a second onReward, if one came, would be counted
        // and fail the equality below.
        Host.runFor(300);
        assertEquals(1, rewards[0]);
        // The ENTER event carries the placement, the ad type, srcnetwork=admob and the revenue
        // with two decimals, here 0.00, and PASS follows under the same placement.
        assertTrue(Host.hasEvent("type=AD&name=level_end&adt=rewarded_video&value=ENTER&cn=null&srcnetwork=admob&am=0.00"));
        assertTrue(Host.hasEvent("type=AD&name=level_end&adt=rewarded_video&value=PASS"));
        // dismissed: the next ad is loaded
        Host.waitUntil("next rewarded", LanvotecApplication::OriRewardIsReady, 5000);

        // the Unity overloads, with and without the amount
        final double[] amount = {0};
        assertTrue(LanvotecUnity.RewardAdIsReady("unity_bonus"));
        LanvotecUnity.ShowRewardVideoAd("unity_bonus", new LanvotecUnity.OnRewardRevListener() {
            @Override
            public void onReward(double revenue) {
                amount[0] = revenue;
            }
        });
        // The revenue listener receives 1 here, so the wait is on that exact value.
        Host.waitUntil("unity reward", () -> amount[0] == 1, 5000);
        Host.waitUntil("next rewarded", LanvotecApplication::OriRewardIsReady, 5000);
        // Shown after waiting for the reload; rewards[0] goes from 1 to 2 when it pays.
        LanvotecUnity.ShowRewardVideoAd("unity_bonus", new LanvotecUnity.OnRewardListener() {
            @Override
            public void onReward() {
                rewards[0]++;
            }
        });
        Host.waitUntil("second unity reward", () -> rewards[0] == 2, 5000);
    }

    @Test
    public void rewardedNotReadyFailsLoadsAndReportsNotReadyAfterTenSeconds() {
        LanvotecConfig.AymRewardVideo slot = LanvotecApplication.config.reward.get(0);
        // Clearing the loaded ad makes the first reward slot not ready.
        slot.mRewardedAd = null;
        assertFalse(LanvotecApplication.RewardAdIsReady("shop"));
        // The readiness query also starts a load, which the isLoading flag shows at once.
        assertTrue(slot.isLoading);
        LanvotecApplication.ShowRewardVideoAd("shop", activity, null);
        // Showing while not ready records FAIL with an empty name field instead of the placement
        // passed in.
        assertTrue(Host.hasEvent("type=AD&name=&adt=rewarded_video&value=FAIL"));
        Host.waitUntil("reload", slot::OriIsReady, 5000);

        assertTrue(LanvotecApplication.RewardAdIsReady("never_shown"));
        // A true readiness answer that is not followed by a show leads to a NOTREADY event for
        // that placement ten seconds later on the main looper: nothing after 9 s, the event after
        // 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(Host.hasEvent("type=AD&name=never_shown&adt=rewarded_video&value=NOTREADY"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Host.hasEvent("type=AD&name=never_shown&adt=rewarded_video&value=NOTREADY"));
    }

    @Test
    public void interstitialShowsClosesAndTheCapHoldsTheNextBack() {
        final int[] closed = {0};
        // The two-argument form with true answers false here, even though setup waited for a
        // loaded interstitial.
        assertFalse(LanvotecApplication.InterstitialIsReady("safe", true));
        assertTrue(LanvotecApplication.InterstitialIsReady("stage_1"));
        LanvotecApplication.ShowInterstitialAd("stage_1", activity, new LanvotecApplication.OnInterstitialListener() {
            @Override
            public void onClosed() {
                closed[0]++;
            }
        });
        Host.waitUntil("closed", () -> closed[0] == 1, 5000);
        assertTrue(Host.hasEvent("type=AD&name=stage_1&adt=interstitial&value=PASS"));
        Host.waitUntil("next interstitial", LanvotecApplication::OriInterstitialIsReady, 5000);
        // the entry config's cap (30 s) keeps the next show back
        assertFalse(LanvotecApplication.InterstitialIsReady("stage_2"));
        LanvotecApplication.ShowInterstitialAd("stage_2", activity, null);
        // 300 ms of looper time gives a held-back show the chance to record PASS, and none
        // appears.
        Host.runFor(300);
        assertFalse(Host.hasEvent("type=AD&name=stage_2&adt=interstitial&value=PASS"));
    }

    @Test
    public void interstitialLoadFailureRetriesWithBackoff() {
        // A slot with an empty ad unit id, so each load of it fails and raises its retryAttempt
        // counter.
        LanvotecConfig.AymIntersVideo empty = new LanvotecConfig.AymIntersVideo("");
        LanvotecApplication.config.inters.add(empty);
        // With the first slot's ad cleared, the readiness check below leads to the failing slot's
        // first load, as the wait for retryAttempt 1 shows.
        LanvotecApplication.config.inters.get(0).mInterstitialAd = null;
        LanvotecApplication.InterstitialIsReady("backoff");
        Host.waitUntil("first failure", () -> empty.retryAttempt == 1, 5000);
        // 2^1 + 5 = 7 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, empty.retryAttempt);
        // The seventh second fires the retry, whose failure sets retryAttempt to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.waitUntil("second failure", () -> empty.retryAttempt == 2, 5000);
        // 2^2 + 5 = 9 s, then the third failure is reported
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        // 9 s after the second failure the third attempt fails too, so the counter reaches 3.
        Host.waitUntil("third failure", () -> empty.retryAttempt == 3, 5000);
        // the interstitial's events carry the key of the last show as their name
        assertTrue(Host.events().stream().anyMatch(e -> e.contains("&adt=interstitial&value=LOADFAIL")));
        // Removed so the failing slot does not stay in the shared config list.
        LanvotecApplication.config.inters.remove(empty);
    }

    @Test
    public void bannerIsAddedWithItsMarginsAndCleared() {
        // The arguments as the assertions read them: width 320, height 50, true for a bottom
        // banner, a margin of 12 from that edge and a left margin of 7.
        LanvotecApplication.CreateBanner(320, 50, true, 12, 7);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner's FrameLayout container is the last child added to the activity's content
        // view.
        FrameLayout container = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        AdView banner = (AdView) container.getChildAt(0);
        assertNotNull(banner);
        assertEquals("demo-banner-1", banner.getAdUnitId());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(12, params.bottomMargin);
        assertEquals(7, params.leftMargin);
        // A paid banner impression is recorded as ENTER with the network name, "AdMob Network", in
        // the name field.
        Host.waitUntil("banner paid", () -> Host.hasEvent("type=AD&name=AdMob Network&adt=banner&value=ENTER"), 5000);

        LanvotecApplication.ClearBanner();
        // ClearBanner empties the container at once, while the Unity calls below are checked only
        // after 200 ms of looper time.
        assertEquals(0, container.getChildCount());

        LanvotecUnity.CreateBanner(320, 50, false, 30, 0);
        Host.runFor(200);
        FrameLayout.LayoutParams top = (FrameLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
        // false puts the banner at the top, and the margin of 30 becomes its top margin.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, top.gravity);
        assertEquals(30, top.topMargin);
        LanvotecUnity.ClearBanner();
        Host.runFor(200);
        // getChildAt returns null once the container is empty.
        assertNull(container.getChildAt(0));
    }
}
