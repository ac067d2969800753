/* Stand-in for Google Mobile Ads (not the real SDK): this machine has no ad service. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.StandInFullScreenAd;

public class InterstitialAd extends StandInFullScreenAd {
    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * Loads through the callback on the main looper; an empty ad unit id gets no fill.
     */
    public static void load(Context context, final String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        // The request changes nothing here, unlike in the SDK.
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.canFill(adUnitId)) callback.onAdLoaded(new InterstitialAd(adUnitId));
                else callback.onAdFailedToLoad(StandInAds.noFill());
            }
        });
    }

    public void show(Activity activity) {
        showWith(activity, null);
    }
}
