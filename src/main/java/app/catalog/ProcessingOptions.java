package app.catalog;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alrezo.back3d.AppUtils;
import com.alrezo.back3d.ExtendedApp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Processing settings kept between runs (the app's default preferences) and the processing log.
 * Log lines go to logcat and, once init() has run, also to log.txt in the app's log folder.
 */
public class ProcessingOptions {
    public static final String PREFS_NAME = "processing_options";
    /**
     * Null until init(); until then log() writes to logcat only.
     */
    public static File logFile;
    /** The preferences file of this store, when it is a named one (e.g. the template point dumps). */
    public String name;

    /**
     * name is the SharedPreferences file that put() writes to.
     */
    public ProcessingOptions(String name) {
        this.name = name;
    }

    /**
     * Keeps one entry in this named store; the editor's template point dump uses the time of the
     * dump as key, so each dump is kept beside the earlier ones.
     */
    public void put(String key, String value) {
        // apply() updates memory at once and writes to disk later, so a read in this process sees
        // the value straight away.
        ExtendedApp.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Called after the output folder exists: creates the log folder under it.
     */
    public static void init() {
        File dir = new File(AppUtils.getLogDir());
        // If the folder can't be made, each later log write fails and is reported to logcat only.
        dir.mkdirs();
        logFile = new File(dir, "log.txt");
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
        if (logFile == null) {
            return;
        }
        // Opened in append mode for every line, so earlier lines are kept and no file handle stays
        // open between calls.
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(AppUtils.getTimeString() + " " + tag + ": " + message + "\n");
        } catch (IOException e) {
            Log.e(tag, "log file not written", e);
        }
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * The empty string literal when the key was never written, which callers compare by reference.
     */
    public static String getString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }
}
