/* Stand-in for the AppsFlyer SDK (not the real one): this machine has no attribution service.
 * Conversion data is organic unless a test sets another; logged events are kept so that they
 * can be read back. */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static AppsFlyerLib instance = null;

    private String devKey = null;
    private AppsFlyerConversionListener conversionListener = null;
    private Map<String, Object> conversionDataForTest = null;

    /** Each logged event: its name and values. */
    public final List<String> eventNames = new ArrayList<>();
    public final List<Map<String, Object>> eventValues = new ArrayList<>();

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) instance = new AppsFlyerLib();
        return instance;
    }

    /**
     * Sets the conversion data that the next start reports; null means organic.
     */
    public void setConversionDataForTest(Map<String, Object> data) {
        conversionDataForTest = data;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    /**
     * Starts tracking: the conversion data reaches the listener on the main looper.
     */
    public void start(Context context) {
        if (devKey == null || conversionListener == null) return;
        final Map<String, Object> data = new HashMap<>();
        if (conversionDataForTest != null) data.putAll(conversionDataForTest);
        else data.put("af_status", "Organic");
        final AppsFlyerConversionListener listener = conversionListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConversionDataSuccess(data);
            }
        });
    }

    /**
     * This does nothing in this stub; the real SDK turns on debug logging.
     */
    public void setDebugLog(boolean debugLog) {
    }

    /**
     * This stub only records the event; the real SDK sends it to AppsFlyer.
     */
    public synchronized void logEvent(Context context, String eventName, Map<String, Object> values) {
        eventNames.add(eventName);
        eventValues.add(values);
    }

    /**
     * The device's AppsFlyer id, made once and kept.
     */
    public String getAppsFlyerUID(Context context) {
        if (context == null) return null;
        SharedPreferences prefs = context.getSharedPreferences("standin_appsflyer", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getLeastSignificantBits());
            prefs.edit().putString("uid", uid).commit();
        }
        return uid;
    }
}
