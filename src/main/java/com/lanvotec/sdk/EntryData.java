/*
 * Holder that mirrors the entry config field for field, with nested AdMob ad ids and a list of
 * rev/evt pairs.
 */
package com.lanvotec.sdk;

import java.util.List;

/**
 * The backend's entry config (checkv2.php?act=entry).
 */
public class EntryData {
    public String sdktype;//0 admob, 1 MAX
    /**
     * In AdmobAdsTest a cap of 30 holds back the next interstitial after one closes.
     */
    public int cap = 0;//插屏间隔秒数
    public int canpay = 0;
    public Admob admob;
    public List<TCPAData> tCPAList;
    public String tROSAEvent;
    public double tROSAThreshold = 0;

    public static class Admob {
        public String openadid;
        public String openadidext;
    }

    public static class TCPAData {
        public double rev;
        public String evt;
    }
}
