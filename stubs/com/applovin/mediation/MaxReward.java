/* Stand-in for the AppLovin MAX SDK (not the real one): this machine has no ad service. A load
 * with an ad unit id fills, a show runs the documented callbacks on the main looper. */
package com.applovin.mediation;

public interface MaxReward {
    int getAmount();
}
