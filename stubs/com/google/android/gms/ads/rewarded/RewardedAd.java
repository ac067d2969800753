/* Stand-in for Google Mobile Ads (not the real SDK): this machine has no ad service. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.StandInFullScreenAd;

public class RewardedAd extends StandInFullScreenAd {
    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * Loads through the callback on the main looper; an empty ad unit id gets no fill.
     */
    public static void load(Context context, final String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.canFill(adUnitId)) callback.onAdLoaded(new RewardedAd(adUnitId));
                else callback.onAdFailedToLoad(StandInAds.noFill());
            }
        });
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        showWith(activity, new Runnable() {
            @Override
            public void run() {
                // Every successful show earns the reward here, unlike the SDK, where the person
                // may close the ad without one.
                if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem());
            }
        });
    }
}
