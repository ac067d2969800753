/* Stand-in for Google's User Messaging Platform (not the real library): this machine has no
 * consent service. Outside the EEA consent is not required; in the EEA the form is shown and
 * consent obtained. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
