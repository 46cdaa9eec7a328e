package io.adtrace.sdk;

/**
 * Stand-in for the AdTrace ad-attribution SDK's entry class (io.adtrace.sdk.AdTrace), which no
 * registry here serves. It sends nothing: the calls only keep whether tracking was started.
 */
public class AdTrace {
    public static AdTraceConfig config;
    public static boolean resumed;

    public static void onCreate(AdTraceConfig adTraceConfig) {
        config = adTraceConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    /**
     * Sends nothing.
     */
    public static void trackEvent(AdTraceEvent event) {
    }
}
