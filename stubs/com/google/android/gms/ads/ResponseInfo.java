/* Stand-in for Google Mobile Ads (not the real SDK): this machine has no ad service. */
package com.google.android.gms.ads;

public class ResponseInfo {
    private final AdapterResponseInfo loaded;

    public ResponseInfo(String adUnitId) {
        loaded = new AdapterResponseInfo(adUnitId);
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loaded;
    }
}
