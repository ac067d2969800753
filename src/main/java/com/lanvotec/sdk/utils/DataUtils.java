/*
 * Reads and writes strings in one private SharedPreferences file, using the context given to
 * setContext or else the Application held by OkApplication.
 */
package com.lanvotec.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvotec.sdk.OkApplication;

/**
 * Key-value store of the SDK in SharedPreferences; until setContext, the app's context is used.
 */
public class DataUtils {

    private static final String NAME = "lanvotec_sdk";
    private static Context context = null;

    public static void setContext(Context ctx) {
        // Stores the application context instead of the caller's, so the static field does not
        // hold on to an activity.
        context = ctx.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        Context ctx = context != null ? context : OkApplication.get();
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getData(String key) {
        return getData(key, null);
    }

    public static String getData(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void saveData(String key, String value) {
        // commit writes to disk synchronously on the calling thread.
        prefs().edit().putString(key, value).commit();
    }
}
