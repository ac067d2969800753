/* Stand-in for Google Mobile Ads (not the real SDK): this machine has no ad service. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * What the stand-in ads share: callbacks run on the main looper, an empty ad unit id gets no
 * fill, and a paid event is worth a sum derived from the ad unit id.
 */
public class StandInAds {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean canFill(String adUnitId) {
        return !TextUtils.isEmpty(adUnitId);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }

    public static AdValue paidValue(String adUnitId) {
        // Always 1000..9999, taken from the id rather than real earnings.
        return AdValue.zza(1, "USD", 1000 + Math.abs(adUnitId.hashCode() % 9000));
    }
}
