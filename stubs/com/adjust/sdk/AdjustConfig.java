/* Stand-in for the Adjust SDK (not the real one): this machine has no attribution service.
 * Attribution is organic unless a test sets another; tracked events are kept so that they can be
 * read back. */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    final Context context;
    OnAttributionChangedListener attributionChangedListener;
    OnEventTrackingSucceededListener eventTrackingSucceededListener;

    /**
     * The token and environment are ignored here; Adjust checks and keeps both.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context.getApplicationContext();
    }

    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionChangedListener = listener;
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
        eventTrackingSucceededListener = listener;
    }

    public void setSendInBackground(boolean sendInBackground) {
    }
}
