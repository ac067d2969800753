/* Stand-in for the Adjust SDK (not the real one): this machine has no attribution service.
 * Attribution is organic unless a test sets another; tracked events are kept so that they can be
 * read back. */
package com.adjust.sdk;

/**
 * No fields here, unlike Adjust's class.
 */
public class AdjustEventSuccess {
}
