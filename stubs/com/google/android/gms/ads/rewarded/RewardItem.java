/* Stand-in for Google Mobile Ads (not the real SDK): this machine has no ad service. */
package com.google.android.gms.ads.rewarded;

/**
 * No amount or type here, unlike the SDK's reward item.
 */
public class RewardItem {
}
