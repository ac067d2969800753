/* Stand-in for Firebase Analytics (not the real library): this machine has no Firebase. It keeps
 * the logged events so that they can be read back. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance = null;

    /** Each logged event: its name and its parameters. */
    public final List<String> names = new ArrayList<>();
    public final List<Bundle> params = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * Only stores the event here; the real library sends it to Firebase.
     */
    public synchronized void logEvent(String name, Bundle bundle) {
        names.add(name);
        params.add(bundle == null ? new Bundle() : new Bundle(bundle));
    }

    public static class Param {
        public static final String AD_FORMAT = "ad_format";
        public static final String AD_PLATFORM = "ad_platform";
        public static final String AD_SOURCE = "ad_source";
        public static final String AD_UNIT_NAME = "ad_unit_name";
        public static final String CURRENCY = "currency";
        public static final String VALUE = "value";
    }
}
