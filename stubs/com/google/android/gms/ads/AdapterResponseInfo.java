/* Stand-in for Google Mobile Ads (not the real SDK): this machine has no ad service. */
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    private final String adUnitId;

    AdapterResponseInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Always the AdMob adapter here; the SDK names whichever adapter served the ad.
     */
    public String getAdapterClassName() {
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }

    public String getAdSourceName() {
        return "AdMob Network";
    }

    public String getAdSourceId() {
        return "admob-" + adUnitId;
    }

    public String getAdSourceInstanceName() {
        return "AdMob (default)";
    }

    public String getAdSourceInstanceId() {
        return adUnitId;
    }
}
