/* Stand-in for Google Mobile Ads (not the real SDK): this machine has no ad service. */
package com.google.android.gms.ads;

import android.app.Activity;

/**
 * What the stand-in full-screen ads share: their ad unit, callbacks and one show each.
 */
public abstract class StandInFullScreenAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener paidListener;
    private boolean shown = false;

    protected StandInFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.responseInfo = new ResponseInfo(adUnitId);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    /**
     * Shows the ad once on the main looper: shown, impression, paid, the reward if any,
     * dismissed; a second show, or one without an activity, fails.
     */
    protected void showWith(final Activity activity, final Runnable reward) {
        final boolean alreadyShown = shown;
        shown = true;
        final FullScreenContentCallback callback = fullScreenContentCallback;
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || alreadyShown) {
                    if (callback != null) callback.onAdFailedToShowFullScreenContent(
                            new AdError(activity == null ? 0 : 1, activity == null ? "No activity." : "The ad has already been shown.", "com.google.android.gms.ads"));
                    return;
                }
                if (callback != null) callback.onAdShowedFullScreenContent();
                if (callback != null) callback.onAdImpression();
                if (paidListener != null) paidListener.onPaidEvent(StandInAds.paidValue(adUnitId));
                if (reward != null) reward.run();
                // Dismissal follows at once, unlike the SDK, which waits for the person to close
                // the ad.
                if (callback != null) callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
