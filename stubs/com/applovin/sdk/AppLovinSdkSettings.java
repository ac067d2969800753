/* Stand-in for the AppLovin MAX SDK (not the real one): this machine has no ad service. A load
 * with an ad unit id fills, a show runs the documented callbacks on the main looper. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkSettings {
    private boolean creativeDebuggerEnabled = true;
    private boolean verboseLogging = false;
    private boolean muted = false;

    public AppLovinSdkSettings(Context context) {
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
        creativeDebuggerEnabled = enabled;
    }

    public void setVerboseLogging(boolean enabled) {
        verboseLogging = enabled;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
