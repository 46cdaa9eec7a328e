package ir.metrix.sdk;

import android.app.Application;

/**
 * Stand-in for the Metrix analytics SDK (ir.metrix.sdk.Metrix), which no registry here serves. It
 * sends nothing: initialize only keeps the app id.
 */
public class Metrix {
    public static String appId;

    public static void initialize(Application application, String metrixAppId) {
        appId = metrixAppId;
    }
}
