package app.catalog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alrezo.back3d.ExtendedApp;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Network checks. probeHost is a setting (system property back3d.probe.host): when set, every
 * reachability probe goes to it instead of the host the caller names, so runs and tests point the
 * probes at this machine.
 */
public class NetworkUtils {
    /**
     * Read once when the class loads; a property set later is not seen unless this field is
     * assigned.
     */
    public static String probeHost = System.getProperty("back3d.probe.host");

    /**
     * Whether the host (or probeHost, when set) answers within timeout milliseconds, as
     * InetAddress.isReachable tells; a timeout of 0 waits without a limit, as Android's probe does.
     */
    public static boolean isReachable(String host, int timeout) {
        try {
            // isReachable throws on a negative timeout, so 0 and negative values become
            // Integer.MAX_VALUE ms, about 24.8 days.
            return InetAddress.getByName(probeHost != null ? probeHost : host).isReachable(timeout > 0 ? timeout : Integer.MAX_VALUE);
        } catch (IOException e) {
            // An unknown host is an IOException too, so it counts as unreachable.
            return false;
        }
    }

    /**
     * Whether the active network is connected; it does not prove internet access.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) ExtendedApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable.
        return info != null && info.isConnected();
    }
}
