/* Stand-in for the AppLovin MAX SDK (not the real one): this machine has no ad service. A load
 * with an ad unit id fills, a show runs the documented callbacks on the main looper. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkSettings {
    public AppLovinSdkSettings(Context context) {
    }

    /**
     * These setters do nothing in this stub, unlike the real SDK.
     */
    public void setCreativeDebuggerEnabled(boolean enabled) {
    }

    public void setVerboseLogging(boolean enabled) {
    }

    public void setMuted(boolean muted) {
    }
}
