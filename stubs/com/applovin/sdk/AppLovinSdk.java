/* Stand-in for the AppLovin MAX SDK (not the real one): this machine has no ad service. A load
 * with an ad unit id fills, a show runs the documented callbacks on the main looper. */
package com.applovin.sdk;

import android.content.Context;

import com.applovin.mediation.StandInMax;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdk {
    private static final Map<String, AppLovinSdk> instances = new HashMap<>();

    private final AppLovinSdkSettings settings;
    private boolean initialized = false;
    /** How often the mediation debugger was shown. */
    public int mediationDebuggerShown = 0;

    private AppLovinSdk(String sdkKey, AppLovinSdkSettings settings) {
        this.settings = settings;
    }

    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = instances.get(sdkKey);
        if (sdk == null) {
            sdk = new AppLovinSdk(sdkKey, settings);
            instances.put(sdkKey, sdk);
        }
        return sdk;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    /**
     * This stub ignores the provider, unlike the real SDK, which uses it to pick the mediation
     * provider.
     */
    public void setMediationProvider(String provider) {
    }

    public void initializeSdk(final SdkInitializationListener listener) {
        StandInMax.post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    /**
     * This stub only counts, and only once initialized; the real SDK opens the debugger screen.
     */
    public void showMediationDebugger() {
        if (initialized) mediationDebuggerShown++;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
