/* Stand-in for Google Play Billing (not the real library): this machine has no Play Store. The
 * store is unpaid: no product, purchase or token unless a test's own call puts one there. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
