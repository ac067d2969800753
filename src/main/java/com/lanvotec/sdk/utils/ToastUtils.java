/*
 * Shows a short toast with the application context, posted to the main looper so any thread may
 * call it.
 */
package com.lanvotec.sdk.utils;

import android.widget.Toast;

import com.lanvotec.sdk.OkApplication;

public class ToastUtils {

    public static void showToast(final String msg) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(OkApplication.get(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
