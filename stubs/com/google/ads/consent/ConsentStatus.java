/* Stand-in for the Google Consent SDK (not the real library): it keeps the status it is given. */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
