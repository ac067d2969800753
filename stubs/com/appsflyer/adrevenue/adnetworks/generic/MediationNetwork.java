/* Stand-in for the AppsFlyer SDK (not the real one): this machine has no attribution service.
 * Conversion data is organic unless a test sets another; logged events are kept so that they
 * can be read back. */
package com.appsflyer.adrevenue.adnetworks.generic;

public enum MediationNetwork {
    googleadmob,
    applovinmax
}
