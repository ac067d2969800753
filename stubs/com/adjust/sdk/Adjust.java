/* Stand-in for the Adjust SDK (not the real one): this machine has no attribution service.
 * Attribution is organic unless a test sets another; tracked events are kept so that they can be
 * read back. */
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Adjust {
    private static AdjustConfig config = null;
    private static AdjustAttribution attribution = null;
    private static AdjustAttribution attributionForTest = null;

    /** What was handed to Adjust, in order. */
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public static final Map<String, String> sessionCallbackParameters = new LinkedHashMap<>();

    /**
     * Sets the attribution that the next start reports; null means organic.
     */
    public static void setAttributionForTest(AdjustAttribution attribution) {
        attributionForTest = attribution;
    }

    /**
     * Starts the SDK: the device's attribution is settled (organic unless a test set another),
     * stored where Util.readObject finds it, and reported to the listener.
     */
    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        AdjustAttribution stored = Util.readObject(adjustConfig.context, "AdjustAttribution", "Attribution", AdjustAttribution.class);
        AdjustAttribution settled = attributionForTest;
        if (settled == null) {
            settled = new AdjustAttribution();
            settled.network = "Organic";
        }
        settled.adid = stored != null && stored.adid != null ? stored.adid : UUID.randomUUID().toString().replace("-", "");
        attribution = settled;
        Util.writeObject(adjustConfig.context, "AdjustAttribution", attribution);
        if (adjustConfig.attributionChangedListener != null) adjustConfig.attributionChangedListener.onAttributionChanged(attribution);
    }

    public static synchronized AdjustAttribution getAttribution() {
        return attribution;
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
        if (config != null && config.eventTrackingSucceededListener != null) {
            config.eventTrackingSucceededListener.onFinishedEventTrackingSucceeded(new AdjustEventSuccess());
        }
    }

    /**
     * Empty in this stub, unlike Adjust, whose onResume resumes session tracking.
     */
    public static synchronized void onResume() {
    }

    public static synchronized void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
    }
}
