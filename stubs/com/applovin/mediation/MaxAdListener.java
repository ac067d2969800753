/* Stand-in for the AppLovin MAX SDK (not the real one): this machine has no ad service. A load
 * with an ad unit id fills, a show runs the documented callbacks on the main looper. */
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
