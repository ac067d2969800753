/* Stand-in for Google Mobile Ads (not the real SDK): this machine has no ad service. */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
