package com.lanvotec.sdk;

/**
 * One cash-out tier: the coins, login days and watched videos it needs.
 */
public class CashOutData {
    /**
     * All three fields are minimums; a tier of 100 coins rejects 50 coins.
     */
    public int gold;
    public int days;
    public int watch;
}
