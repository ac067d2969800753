/* Stand-in for the Adjust SDK (not the real one): this machine has no attribution service.
 * Attribution is organic unless a test sets another; tracked events are kept so that they can be
 * read back. */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    public final String eventToken;
    public Double revenue;
    public String currency;
    public String orderId;
    public final Map<String, String> callbackParameters = new LinkedHashMap<>();

    /**
     * No token check here, unlike Adjust, which rejects an invalid token.
     */
    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }
}
