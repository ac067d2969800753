/* Stand-in for Google Mobile Ads (not the real SDK): this machine has no ad service. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Banner view whose loadAd posts its callbacks through StandInAds; the request and ad size are
 * never read, so a load with no ad size set goes ahead, where Google Mobile Ads throws
 * IllegalStateException.
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;
    private boolean destroyed = false;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener paidListener) {
        this.paidListener = paidListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * Loads and shows the banner: loaded, impression, paid; or failed to load without an id.
     */
    public void loadAd(AdRequest request) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (!StandInAds.canFill(adUnitId)) {
                    if (adListener != null) adListener.onAdFailedToLoad(StandInAds.noFill());
                    return;
                }
                responseInfo = new ResponseInfo(adUnitId);
                if (adListener != null) adListener.onAdLoaded();
                if (adListener != null) adListener.onAdImpression();
                if (paidListener != null) paidListener.onPaidEvent(StandInAds.paidValue(adUnitId));
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
