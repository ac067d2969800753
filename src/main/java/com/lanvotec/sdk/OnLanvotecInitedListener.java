package com.lanvotec.sdk;

/**
 * Receives the attribution and account state when the init is done.
 */
public interface OnLanvotecInitedListener {
    void onLanvotecInited(LanvotecData data);
}
