package com.lanvotec.sdk;

/**
 * The backend's answer to an order report: consume 0 asks the client to consume the purchase.
 */
public class OrderResult {
    /**
     * The default of 0 means an answer without this field asks for consumption.
     */
    public int consume = 0;
}
