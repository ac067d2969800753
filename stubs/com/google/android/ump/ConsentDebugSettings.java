/* Stand-in for Google's User Messaging Platform (not the real library): this machine has no
 * consent service. Outside the EEA consent is not required; in the EEA the form is shown and
 * consent obtained. */
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    private final int debugGeography;

    private ConsentDebugSettings(int debugGeography) {
        this.debugGeography = debugGeography;
    }

    public int getDebugGeography() {
        return debugGeography;
    }

    public static class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
        public static final int DEBUG_GEOGRAPHY_EEA = 1;
    }

    public static class Builder {
        private int debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

        public Builder(Context context) {
        }

        public Builder setDebugGeography(int debugGeography) {
            this.debugGeography = debugGeography;
            return this;
        }

        public Builder setForceTesting(boolean forceTesting) {
            // Ignored; the geography applies here without any test device.
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(debugGeography);
        }
    }
}
