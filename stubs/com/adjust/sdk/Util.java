/* Stand-in for the Adjust SDK (not the real one): this machine has no attribution service.
 * Attribution is organic unless a test sets another; tracked events are kept so that they can be
 * read back. */
package com.adjust.sdk;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Util {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Reads the advertising id on a worker thread and hands it to the callback there (null when
     * the device has none).
     */
    public static void getGoogleAdId(final Context context, final OnDeviceIdsRead onDeviceIdsRead) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = null;
                try {
                    id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } catch (Exception e) {
                }
                onDeviceIdsRead.onGoogleAdIdRead(id);
            }
        }).start();
    }

    public static <T> T readObject(Context context, String filename, String objectName, Class<T> type) {
        File file = new File(context.getFilesDir(), filename);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return type.cast(in.readObject());
        } catch (Exception e) {
            return null;
        }
    }

    static void writeObject(Context context, String filename, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), filename)))) {
            out.writeObject(object);
        } catch (Exception e) {
        }
    }
}
