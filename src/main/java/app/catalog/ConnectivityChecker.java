package app.catalog;

/**
 * Internet check for the feature menu: check() probes probeAddress and leaves the answer in
 * connected, which the menu polls while check() runs on another thread. The probe goes through
 * NetworkUtils, so its probeHost setting replaces probeAddress in runs and tests.
 */
public class ConnectivityChecker {
    public static String probeAddress = "216.58.206.4";
    public static int timeoutMs = 1000;
    /**
     * Volatile so the polling thread sees the value written by the thread running check(); it
     * stays false until the first check ends.
     */
    public static volatile boolean connected = false;

    public static void check() {
        connected = NetworkUtils.isReachable(probeAddress, timeoutMs);
    }
}
