package app.catalog;

import android.util.Log;

/**
 * The app's crash reporter. Reports go to the log only: no crash-reporting service is reached, so
 * nothing leaves the process.
 */
public class CrashReporter {
    public static final String TAG = "CrashReporter";
    public static CrashReporter instance;

    public static CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "recorded exception", throwable);
    }
}
