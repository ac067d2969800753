/*
 * Runs the AppLovin MAX ad path, which the entry config selects with sdktype 1, through the
 * adapter held in LanvotecApplication.max. Setup serves that entry, starts DebugActivity, waits
 * for init, then waits until both the rewarded and the interstitial ads report ready, so each test
 * starts with loaded ads. The tests show a rewarded ad directly, an interstitial through the Unity
 * wrapper and a banner, checking callbacks, layout and the AD events the SDK records.
 */
package com.lanvotec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.lanvotec.sdk.ui.DebugActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The AppLovin MAX path (entry config sdktype 1) through AdapterMAX.
 */
@RunWith(RobolectricTestRunner.class)
public class MaxAdsTest {

    private Activity activity;

    @Before
    public void startAndInit() {
        // The backend serves this entry JSON; its sdktype 1 is what selects the MAX path for the
        // whole test.
        Host.backendWithEntry("{\"sdktype\":\"1\",\"cap\":0,\"canpay\":1}");
        activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        Host.awaitInit();
        Host.waitUntil("MAX ads loaded", () -> LanvotecApplication.OriRewardIsReady()
                && LanvotecApplication.OriInterstitialIsReady(), 10000);
    }

    @Test
    public void maxRewardedShowsAndRewardsOnce() {
        assertTrue(LanvotecApplication.max.isInitSuccess);
        final int[] rewards = {0};
        assertTrue(LanvotecApplication.RewardAdIsReady("max_bonus"));
        LanvotecApplication.ShowRewardVideoAd("max_bonus", activity, new LanvotecApplication.OnRewardListener() {
            @Override
            public void onReward(double ammount) {
                rewards[0]++;
            }
        });
        // The reward is counted by the time the PASS event appears. The earlier ENTER event
        // carries srcnetwork AppLovin and an amount of 0.00.
        Host.waitUntil("PASS", () -> Host.hasEvent("type=AD&name=max_bonus&adt=rewarded_video&value=PASS"), 5000);
        assertEquals(1, rewards[0]);
        assertTrue(Host.hasEvent("type=AD&name=max_bonus&adt=rewarded_video&value=ENTER&cn=&srcnetwork=AppLovin&am=0.00"));
        // After the show, the rewarded ad loads again, so OriRewardIsReady turns true.
        Host.waitUntil("reloaded", LanvotecApplication::OriRewardIsReady, 5000);
    }

    @Test
    public void maxInterstitialShowsAndCloses() {
        final int[] closed = {0};
        assertTrue(LanvotecUnity.InterstitialIsReady("max_stage"));
        LanvotecUnity.ShowInterstitialAd("max_stage", new LanvotecUnity.OnInterstitialListener() {
            @Override
            public void onClosed() {
                closed[0]++;
            }
        });
        Host.waitUntil("closed", () -> closed[0] == 1, 5000);
        assertTrue(Host.hasEvent("type=AD&name=max_stage&adt=interstitial&value=PASS"));
    }

    @Test
    public void maxBannerIsAddedWithItsMarginsAndClearedAndTheDebuggerOpens() {
        // The arguments are width 320, height 50, false for a top position, then 20 and 3, which
        // come out as the top and left margins.
        LanvotecApplication.CreateBanner(320, 50, false, 20, 3);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner container is the last child added to the content view, and the MaxAdView is
        // its first child.
        FrameLayout container = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        MaxAdView banner = (MaxAdView) container.getChildAt(0);
        assertEquals("demo-max-banner", banner.getAdUnitId());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        // The banner spans the full width and takes its height from the banner_height dimension,
        // not from the 50 passed in.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.banner_height), params.height);
        assertEquals(20, params.topMargin);
        assertEquals(3, params.leftMargin);
        Host.waitUntil("banner paid", () -> Host.events().stream().anyMatch(e -> e.contains("&adt=banner&value=ENTER")), 5000);
        // ClearBanner empties the container but leaves the container itself in the content view.
        LanvotecApplication.ClearBanner();
        assertEquals(0, container.getChildCount());

        // The count of debugger openings is read from the MAX object held inside the adapter.
        LanvotecApplication.max.ShowMediationDebugger();
        assertEquals(1, LanvotecApplication.max.max.mediationDebuggerShown);
    }
}
