/*
 * Runs each GET on a new thread and retries with a one-second pause until HTTP 200 or the tries
 * run out. It then hands the listener either the UTF-8 body or the text of the last error.
 */
package com.lanvotec.sdk.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET requests on a worker thread; the listener is called on that thread.
 */
public class HTTPSUtils {

    private static String TAG = "HTTPSUtils";

    public interface OnResponseListener {
        void OnResponse(boolean isok, String result);
    }

    public static void HttpGet(String url, OnResponseListener listener) {
        HttpGet(url, listener, 3);
    }

    /**
     * Tries the request up to tries times, a second apart; OnResponse(true, body) on HTTP 200,
     * else OnResponse(false, the last error) after the last try.
     */
    public static void HttpGet(final String url, final OnResponseListener listener, final int tries) {
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                String error = "";
                String body = null;
                // Math.max turns zero or negative tries into a single attempt.
                for (int i = 0; i < Math.max(1, tries); i++) {
                    if (i > 0) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt during the pause ends the retries early, and the
                            // listener still gets the last error.
                            break;
                        }
                    }
                    HttpURLConnection conn = null;
                    try {
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        int code = conn.getResponseCode();
                        if (code == HttpURLConnection.HTTP_OK) {
                            // If reading the body throws, body stays null and the exception text
                            // becomes the error, so the try counts as failed and is retried.
                            body = read(conn.getInputStream());
                            break;
                        }
                        // Any other status, 204 or 404 alike, is kept as e.g. "http 404" and the
                        // loop tries again.
                        error = "http " + code;
                    } catch (Exception e) {
                        error = e.toString();
                    } finally {
                        if (conn != null) conn.disconnect();
                    }
                    Log.d(TAG, "HttpGet failed " + error + " " + url);
                }
                // Example with tries 3: "http 500", a timeout, then 200 gives OnResponse(true,
                // body) after two one-second pauses. Three failures give OnResponse(false, the
                // third error's text).
                if (listener != null) listener.OnResponse(body != null, body != null ? body : error);
            }
        });
    }

    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            // The bytes are decoded as UTF-8 whatever charset the response declares, and the
            // finally block closes the stream even when reading fails.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
