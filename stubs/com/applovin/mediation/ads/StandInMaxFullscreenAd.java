/* Stand-in for the AppLovin MAX SDK (not the real one): this machine has no ad service. A load
 * with an ad unit id fills, a show runs the documented callbacks on the main looper. */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.StandInMax;

/**
 * What the stand-in interstitial and rewarded ads share: one loaded ad at a time, shown once.
 */
abstract class StandInMaxFullscreenAd {
    protected final String adUnitId;
    private final MaxAdFormat format;
    protected MaxAdListener listener;
    protected MaxAdRevenueListener revenueListener;
    private MaxAd loaded = null;
    private boolean loading = false;

    StandInMaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        if (loading || loaded != null) return;
        loading = true;
        StandInMax.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (StandInMax.canFill(adUnitId)) {
                    loaded = StandInMax.ad(adUnitId, format);
                    if (listener != null) listener.onAdLoaded(loaded);
                } else if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, StandInMax.noFill());
                }
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    /**
     * Shows the loaded ad: displayed, revenue paid, the rewarded part, hidden. Without a loaded
     * ad nothing is shown.
     */
    public void showAd() {
        final MaxAd ad = loaded;
        if (ad == null) return;
        loaded = null;
        StandInMax.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdDisplayed(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                onShown(ad);
                if (listener != null) listener.onAdHidden(ad);
            }
        });
    }

    protected void onShown(MaxAd ad) {
    }
}
