/* Stand-in for the Adjust SDK (not the real one): this machine has no attribution service.
 * Attribution is organic unless a test sets another; tracked events are kept so that they can be
 * read back. */
package com.adjust.sdk;

import java.io.Serializable;

/**
 * Only four fields here; Adjust's class has more.
 */
public class AdjustAttribution implements Serializable {
    private static final long serialVersionUID = 1L;

    public String network;
    public String adgroup;
    public String creative;
    public String adid;
}
