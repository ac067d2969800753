/* Stand-in for Google Mobile Ads (not the real SDK): this machine has no ad service. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;
import java.util.Map;

public class MobileAds {

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the SDK, which starts its mediation adapters, this stub starts nothing
                // and always reports one fixed ready entry.
                final Map<String, AdapterStatus> map = new HashMap<>();
                map.put("com.google.android.gms.ads.MobileAds", new AdapterStatus(AdapterStatus.State.READY, "Stand-in ready.", 0));
                if (listener != null) listener.onInitializationComplete(new InitializationStatus(map));
            }
        });
    }
}
