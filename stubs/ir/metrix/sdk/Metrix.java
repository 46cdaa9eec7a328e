package ir.metrix.sdk;

import android.app.Application;

import java.util.Map;

/**
 * Stand-in for the Metrix analytics SDK (ir.metrix.sdk.Metrix), which no registry here serves. It
 * sends nothing: initialize only keeps the app id.
 */
public class Metrix {
    public static String appId;

    public static void initialize(Application application, String metrixAppId) {
        appId = metrixAppId;
    }

    public static Metrix instance;

    public static Metrix getInstance() {
        if (instance == null) {
            instance = new Metrix();
        }
        return instance;
    }

    /**
     * Sends nothing.
     */
    public void newEvent(String eventToken) {
    }

    /**
     * Sends nothing.
     */
    public void newEvent(String eventToken, Map<String, String> attributes, Map<String, Double> metrics) {
    }
}
