package app.catalog;

import android.util.Log;

/**
 * The app's crash reporter. Reports go to the log only: no crash-reporting service is reached, so
 * nothing leaves the process.
 */
public class CrashReporter {
    public static final String TAG = "CrashReporter";
    public static CrashReporter instance;

    /**
     * Created on first use and kept for the process; there is no locking.
     */
    public static CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    /**
     * A note kept with later reports; here it goes to the log.
     */
    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        // Logged at error level with its stack trace; nothing is rethrown.
        Log.e(TAG, "recorded exception", throwable);
    }
}
