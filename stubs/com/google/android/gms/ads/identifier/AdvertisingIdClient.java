/* Stand-in for the Google advertising-id client (not the real one): this machine has no Play
 * services. The id is made once per device and kept, as a device keeps its advertising id. */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    /** The device's advertising id, kept by the device service. */
    private static String deviceId = null;

    /**
     * Unlike Play services, this does not throw when called on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        if (context == null) throw new GooglePlayServicesNotAvailableException(1);
        synchronized (AdvertisingIdClient.class) {
            if (deviceId == null) deviceId = UUID.randomUUID().toString();
            return new Info(deviceId);
        }
    }

    public static class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
