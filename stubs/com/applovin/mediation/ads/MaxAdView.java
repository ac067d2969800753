/* Stand-in for the AppLovin MAX SDK (not the real one): this machine has no ad service. A load
 * with an ad unit id fills, a show runs the documented callbacks on the main looper. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.StandInMax;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean destroyed = false;

    public MaxAdView(String adUnitId, AppLovinSdk sdk, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Loads and shows the banner: loaded, displayed, revenue paid; or failed without an id.
     */
    public void loadAd() {
        StandInMax.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (!StandInMax.canFill(adUnitId)) {
                    if (listener != null) listener.onAdLoadFailed(adUnitId, StandInMax.noFill());
                    return;
                }
                MaxAd ad = StandInMax.ad(adUnitId, MaxAdFormat.BANNER);
                if (listener != null) listener.onAdLoaded(ad);
                if (listener != null) listener.onAdDisplayed(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
