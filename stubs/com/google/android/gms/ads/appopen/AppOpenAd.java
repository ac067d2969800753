/* Stand-in for Google Mobile Ads (not the real SDK): this machine has no ad service. */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.StandInFullScreenAd;

public class AppOpenAd extends StandInFullScreenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    public static final int APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2;

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    private AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * Loads through the callback on the main looper; an empty ad unit id gets no fill.
     */
    public static void load(Context context, final String adUnitId, AdRequest request, int orientation, final AppOpenAdLoadCallback callback) {
        // The request and orientation change nothing here, unlike in the SDK.
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.canFill(adUnitId)) callback.onAdLoaded(new AppOpenAd(adUnitId));
                else callback.onAdFailedToLoad(StandInAds.noFill());
            }
        });
    }

    public void show(Activity activity) {
        showWith(activity, null);
    }
}
