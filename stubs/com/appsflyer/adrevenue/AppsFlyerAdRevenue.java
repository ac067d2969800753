/* Stand-in for the AppsFlyer SDK (not the real one): this machine has no attribution service.
 * Conversion data is organic unless a test sets another; logged events are kept so that they
 * can be read back. */
package com.appsflyer.adrevenue;

import android.app.Application;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Map;

public class AppsFlyerAdRevenue {
    private static AppsFlyerAdRevenue instance = null;

    /** Each logged revenue: its network, mediation network, currency and sum. */
    public static final List<Object[]> logged = new ArrayList<>();

    private AppsFlyerAdRevenue() {
    }

    public static void initialize(AppsFlyerAdRevenue adRevenue) {
        instance = adRevenue;
    }

    public static synchronized void logAdRevenue(String monetizationNetwork, MediationNetwork mediationNetwork,
                                                 Currency currency, double revenue, Map<String, String> additionalParameters) {
        if (instance == null) return;
        logged.add(new Object[]{monetizationNetwork, mediationNetwork, currency.getCurrencyCode(), revenue});
    }

    public static class Builder {
        public Builder(Application application) {
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue();
        }
    }
}
