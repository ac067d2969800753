package com.lanvotec.sdk;

/**
 * One ad impression: where it ran and what it earned.
 */
public class ImpData {
    public String placement;
    public String network;
    public String zoneid;
    public String country;
    public double revenue = 0;
    public int precisionType = 0;

    @Override
    public String toString() {
        // For logs only. Unset string fields print as "null", and revenue and precision print as
        // 0.
        return "placement:" + placement + " network:" + network + " zone:" + zoneid + " country:" + country + " revenue:" + revenue + " precision:" + precisionType;
    }
}
