/* Stand-in for the Google Mobile Ads Mediation Test Suite (not the real tool): it counts its
 * launches. */
package com.google.android.ads.mediationtestsuite;

import android.content.Context;

public class MediationTestSuite {
    public static int launchCount = 0;

    /**
     * This stub only counts launches; the real tool opens its test screen.
     */
    public static void launch(Context context) {
        launchCount++;
    }
}
