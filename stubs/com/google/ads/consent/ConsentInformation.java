/* Stand-in for the Google Consent SDK (not the real library): it keeps the status it is given. */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance = null;

    private ConsentStatus status = ConsentStatus.UNKNOWN;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) instance = new ConsentInformation();
        return instance;
    }

    public void setConsentStatus(ConsentStatus status) {
        this.status = status;
    }

    public ConsentStatus getConsentStatus() {
        return status;
    }
}
