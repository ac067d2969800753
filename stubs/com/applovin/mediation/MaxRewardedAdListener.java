/* Stand-in for the AppLovin MAX SDK (not the real one): this machine has no ad service. A load
 * with an ad unit id fills, a show runs the documented callbacks on the main looper. */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
