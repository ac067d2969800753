/* Stand-in for the AppsFlyer SDK (not the real one): this machine has no attribution service.
 * Conversion data is organic unless a test sets another; logged events are kept so that they
 * can be read back. */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> map);

    void onConversionDataFail(String s);

    void onAppOpenAttribution(Map<String, String> map);

    void onAttributionFailure(String s);
}
