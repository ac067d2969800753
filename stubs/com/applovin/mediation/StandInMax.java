/* Stand-in for the AppLovin MAX SDK (not the real one): this machine has no ad service. A load
 * with an ad unit id fills, a show runs the documented callbacks on the main looper. */
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * What the stand-in MAX ads share: main-looper callbacks, the filled ad, no fill without an id.
 */
public class StandInMax {
    public static final int NO_FILL = 204;

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean canFill(String adUnitId) {
        return !TextUtils.isEmpty(adUnitId);
    }

    public static MaxError noFill() {
        return new MaxError() {
            @Override
            public int getCode() {
                return NO_FILL;
            }

            @Override
            public String getMessage() {
                return "No Fill";
            }
        };
    }

    public static MaxAd ad(final String adUnitId, final MaxAdFormat format) {
        return new MaxAd() {
            @Override
            public MaxAdFormat getFormat() {
                return format;
            }

            @Override
            public String getAdUnitId() {
                return adUnitId;
            }

            @Override
            public String getNetworkName() {
                return "AppLovin";
            }

            @Override
            public double getRevenue() {
                return (1000 + Math.abs(adUnitId.hashCode() % 9000)) / 1000000d;
            }

            @Override
            public String toString() {
                return "MaxAd{format=" + format.getLabel() + ", adUnitId=" + adUnitId + ", network=AppLovin, revenue=" + getRevenue() + "}";
            }
        };
    }
}
