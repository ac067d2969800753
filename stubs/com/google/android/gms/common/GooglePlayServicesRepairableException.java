/* Stand-in for Google Play services' common classes (not the real library): this machine has no Play services. */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
