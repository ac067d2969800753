/* Stand-in for Google's User Messaging Platform (not the real library): this machine has no
 * consent service. Outside the EEA consent is not required; in the EEA the form is shown and
 * consent obtained, unless a test makes the form fail. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static int status = ConsentInformation.ConsentStatus.UNKNOWN;
    /** The debug geography of the last request, for the form's region. */
    private static int geography = ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    private static final ConsentInformation information = new ConsentInformation() {
        @Override
        public int getConsentStatus() {
            return status;
        }

        @Override
        public void reset() {
            status = ConsentInformation.ConsentStatus.UNKNOWN;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener successListener,
                                             OnConsentInfoUpdateFailureListener failureListener) {
            if (activity == null) {
                failureListener.onConsentInfoUpdateFailure(new FormError(1, "No activity."));
                return;
            }
            ConsentDebugSettings debug = params.getConsentDebugSettings();
            geography = debug == null ? ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED : debug.getDebugGeography();
            if (status == ConsentInformation.ConsentStatus.UNKNOWN) {
                status = geography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA
                        ? ConsentInformation.ConsentStatus.REQUIRED : ConsentInformation.ConsentStatus.NOT_REQUIRED;
            }
            // Runs before this returns, where the library reports back later on the main thread.
            successListener.onConsentInfoUpdateSuccess();
        }
    };

    public static ConsentInformation getConsentInformation(Context context) {
        return information;
    }

    public static int getDebugGeography() {
        return geography;
    }

    /** Set by a test: the form can't be shown, and the listener gets this error. */
    public static FormError formError = null;

    /**
     * Shows the form when consent is required; the person agrees, and the listener is called.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (status == ConsentInformation.ConsentStatus.REQUIRED && formError != null) {
            listener.onConsentFormDismissed(formError);
            return;
        }
        // No form appears; required becomes obtained at once, where the library waits for the
        // person's choice.
        if (status == ConsentInformation.ConsentStatus.REQUIRED) status = ConsentInformation.ConsentStatus.OBTAINED;
        listener.onConsentFormDismissed(null);
    }
}
