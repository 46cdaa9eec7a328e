/*
 * Static helpers shared across the app. They cover three areas: store- and region-specific links
 * and texts chosen from AppConfig.marketOrdinal and regionOrdinal; dialogs and click listeners
 * that open those links through openUri; and storage paths. The path fields outputDir, rootPath
 * and logDirPath are filled lazily and then cached in static state, so the first initPaths or
 * getRootPath call fixes them and later calls reuse those values. timestamp is likewise set once
 * per process, by initStorage or initPaths. The remaining methods are standalone time,
 * device-name, memory-logging and file-deletion helpers.
 */
package com.alrezo.back3d;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alrezo.back3d.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.catalog.CrashReporter;
import app.catalog.DialogCallback;
import app.catalog.ProcessingOptions;
import app.catalog.StoreConfig;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.PermissionUtils;

public class AppUtils {

    public static String logTag = "k";
    /**
     * Null until ensureOutputDir picks it; once set, nothing in this class reassigns it.
     */
    public static File outputDir;
    /**
     * An empty value means not computed yet; getRootPath fills it from outputDir and returns the
     * cached copy on later calls.
     */
    public static String rootPath = "";
    /**
     * Empty until getLogDir derives it as rootPath plus /log.
     */
    public static String logDirPath = "";
    /**
     * Session stamp with a space between the date and time parts; initStorage and initPaths set it
     * only while it is null or blank.
     */
    public static String timestamp = "";
    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    /**
     * TimeUnit.convert truncates toward zero, so a 36-hour span (129,600,000 ms) gives 1 and a
     * negative span gives a negative count; the value is also printed to standard output.
     */
    public static long daysBetween(long start, long end) {
        long diff = end - start;
        long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        System.out.println("Days: " + days);
        return days;
    }

    public static long daysToMillis(int days) {
        long MILISECONDS_PER_DAY = 24*60*60*1000; // 86,400,000
        // The per-day constant is computed in int but fits (86,400,000); days is widened to long
        // before the multiply, so 3 days gives 259,200,000.
        return days * MILISECONDS_PER_DAY;
    }

    /**
     * Breaks end - start into whole days, hours, minutes and seconds by successive division and
     * remainder, dropping leftover milliseconds. Example: 90,061,000 ms gives {1, 1, 1, 1}. A
     * negative span yields negative parts, since Java's remainder keeps the sign of the dividend.
     */
    public static long[] splitDuration(long start, long end) {
        long diff = end - start;
        long days = diff / (24 * 60 * 60 * 1000);
        diff = diff % (24 * 60 * 60 * 1000);
        long hours = diff / (60 * 60 * 1000);
        diff = diff % (60 * 60 * 1000);
        long minutes = diff / (60 * 1000);
        diff = diff % (60 * 1000);
        long seconds = diff / 1000;
        return new long[]{days, hours, minutes, seconds};
    }

    /**
     * Uses the model alone when it already starts with the manufacturer, so manufacturer "maker"
     * with model "maker x1" becomes "Maker X1" instead of repeating the maker; the prefix test is
     * case-sensitive. Otherwise only the manufacturer is capitalized and the model is appended as
     * is. Any exception yields the fixed text unableToRead.
     */
    public static String getDeviceName() {
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            if (model.startsWith(manufacturer)) {
                return capitalizeWords(model);
            } else {
                return capitalizeWords(manufacturer) + " " + model;
            }
        } catch (Exception e) {
            return "unableToRead";
        }
    }
    /**
     * Only the GOOGLE_PLAY store with the WORLD region gets a badge drawable; every other
     * combination returns null, so callers must handle a missing badge.
     */
    public static Integer getStoreBadgeRes() {
        if (AppConfig.marketOrdinal == AppConfig.Store.GOOGLE_PLAY.ordinal() && AppConfig.regionOrdinal == AppConfig.Region.WORLD.ordinal())
            return R.drawable.badge_default;
        if (AppConfig.marketOrdinal == AppConfig.Store.BAZAAR.ordinal() && AppConfig.regionOrdinal == AppConfig.Region.VATAN.ordinal()) {
            return null;
        }

        return null;
    }

    public static String getStoreSupportLink(Context context) {
        if (AppConfig.marketOrdinal == AppConfig.Store.GOOGLE_PLAY.ordinal() && AppConfig.regionOrdinal == AppConfig.Region.WORLD.ordinal())
            return null;
        if (AppConfig.marketOrdinal == AppConfig.Store.BAZAAR.ordinal()) {
            if (AppConfig.regionOrdinal == AppConfig.Region.VATAN.ordinal()) {
                return null;
            }
        }
        return null;
    }

    /**
     * Accepts names made of tmp, then any run of digits, commas or underscores (possibly none),
     * then .jpg. For example, tmp12_3.jpg and tmp.jpg match, while TMP1.jpg and tmp1.png do not.
     * The match is case-sensitive and must cover the whole name.
     */
    public static boolean isTempImageName(String name) {
        return name.matches("^tmp[0-9,_]*\\.jpg$");
    }

    /**
     * Returns the Telegram link resource only for the BAZAAR store in the VATAN region and null
     * otherwise; a null link makes openUri do nothing.
     */
    public static String getTelegramLink(Context context) {
        if (AppConfig.marketOrdinal == AppConfig.Store.GOOGLE_PLAY.ordinal() && AppConfig.regionOrdinal == AppConfig.Region.WORLD.ordinal())
            return null;
        if (AppConfig.marketOrdinal == AppConfig.Store.BAZAAR.ordinal()) {
            if (AppConfig.regionOrdinal == AppConfig.Region.VATAN.ordinal()) {
                return context.getString(R.string.telegram_link_bazzar_release);
            }
        }
        return null;
    }

    public static String getTelegramBackupLink(Context context) {
        if (AppConfig.marketOrdinal == AppConfig.Store.GOOGLE_PLAY.ordinal() && AppConfig.regionOrdinal == AppConfig.Region.WORLD.ordinal())
            return null;
        if (AppConfig.marketOrdinal == AppConfig.Store.BAZAAR.ordinal()) {
            if (AppConfig.regionOrdinal == AppConfig.Region.VATAN.ordinal()) {
                return null;
            }
        }
        return null;
    }

    /**
     * Yields the promo link only for BAZAAR in VATAN when AppConfig.effectType is DOUBLE_EXPOSURE;
     * all other cases return null.
     */
    public static String getPromoText(Context context) {
        if (AppConfig.marketOrdinal == AppConfig.Store.GOOGLE_PLAY.ordinal() && AppConfig.regionOrdinal == AppConfig.Region.WORLD.ordinal())
            return null;
        if (AppConfig.marketOrdinal == AppConfig.Store.BAZAAR.ordinal()) {
            if (AppConfig.regionOrdinal == AppConfig.Region.VATAN.ordinal()) {
                if (AppConfig.effectType == FeatureType.DOUBLE_EXPOSURE)
                    return context.getString(R.string.promo_link_double_exposure_bazzar_test);
                else
                    return null;
            }
        }
        return null;
    }

    public static String getInstagramLink(Context context) {
        if (AppConfig.marketOrdinal == AppConfig.Store.GOOGLE_PLAY.ordinal() && AppConfig.regionOrdinal == AppConfig.Region.WORLD.ordinal())
            return null;
        if (AppConfig.marketOrdinal == AppConfig.Store.BAZAAR.ordinal()) {
            if (AppConfig.regionOrdinal == AppConfig.Region.VATAN.ordinal()) {
                return null;
            }
        }
        return null;
    }

    /**
     * Replaces every literal occurrence of the word email in the body resource with the store name
     * from getStoreName.
     */
    public static String getContactText(Context context) {
        String email = getStoreName(context);
        return context.getString(R.string.main_activity_category_error_body).replace("email", email);
    }

    /**
     * Returns the store's display name for the two known store and region combinations, and null
     * for any other.
     */
    public static String getStoreName(Context context) {
        if (AppConfig.marketOrdinal == AppConfig.Store.GOOGLE_PLAY.ordinal() && AppConfig.regionOrdinal == AppConfig.Region.WORLD.ordinal())
            return context.getString(R.string.market_store_google_play);
        if (AppConfig.marketOrdinal == AppConfig.Store.BAZAAR.ordinal()) {
            if (AppConfig.regionOrdinal == AppConfig.Region.VATAN.ordinal()) {
                return context.getString(R.string.market_store_bazzar_release);
            }
        }
        return null;
    }

    public static View.OnClickListener createInstagramListener(Context context, boolean dismiss) {
        return createLinkListener(context, getInstagramLink(context), "com.instagram.android");
    }
    public static View.OnClickListener createPromoListener(Context context, boolean dismiss) {
        // An empty package name makes openUri leave the intent unrestricted, so any app that
        // handles the link may open it.
        return createLinkListener(context, getPromoText(context), "");
    }
    public static View.OnClickListener createTelegramListener(Context context) {
        return createLinkListener(context, getTelegramLink(context), "org.telegram.messenger");
    }
    public static View.OnClickListener createTelegramBackupListener(Context context) {
        return createLinkListener(context, getTelegramBackupLink(context), "org.telegram.messenger");
    }

    /**
     * The link is read once, when the listener is created, not on each click; a later change to
     * AppConfig does not affect a listener that already exists.
     */
    public static View.OnClickListener createLinkListener(Context context, String link, String packageName) {
        return v -> openUri(link, packageName, context, v);
    }

    public static View.OnClickListener createFeedbackListener(Context context) {
        // Pairs the promo link with the mail app package from resources as the target app.
        return createLinkListener(context, getPromoText(context), context.getString(R.string.mail_app_package));
    }

    /**
     * A null link returns silently. With a non-empty package, the intent first targets that app;
     * if no activity there handles it, ActivityNotFoundException triggers a second plain
     * ACTION_VIEW, so any handler can open it. A failure of that second attempt propagates to the
     * caller.
     */
    public static void openUri(String link, String pkgName, Context context, View view) {
        if (link == null) return;
        Uri marketUri = Uri.parse(link);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        if (pkgName != null && pkgName.length() > 0) {
            marketIntent.setPackage(pkgName);
        }
        try {
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
        }
    }

    /**
     * Yes logs an event, opens the store and finishes the current screen. No logs a different
     * event and calls callback.onClosed, and dismissing the dialog also calls onClosed. callback
     * may be null. The Yes path does not call the callback.
     */
    public static void showUpdateDialog(Context context, DialogCallback callback) {
        DialogHelper.showTwoButtonDialog(context, context.getString(R.string.update_available), context.getString(R.string.yes), context.getString(R.string.no),
                v -> {
                    Intent intent = null;
                    ExtendedApp.logEventWithParams("OpenMarketForUpdateApp", null);
                    try {
                        // prefer the store app, otherwise fall back to the web page
                        if (isAppEnabled() && StoreConfig.getMarketUri() != Uri.EMPTY) {
                            intent = new Intent(Intent.ACTION_VIEW, StoreConfig.getMarketUri());
                            intent.setPackage(StoreConfig.getStorePackage());
                        } else if (StoreConfig.getWebUri() != Uri.EMPTY) {
                            intent = new Intent(Intent.ACTION_VIEW, StoreConfig.getWebUri());
                        }
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                        // The app context is cast to Activity. When that cast or finish throws,
                        // the catch finishes lineOnPic.instance instead, if it is set, and reports
                        // the exception.
                        try {
                            ((Activity) ExtendedApp.getAppContext()).finish();
                        } catch (Exception e) {
                            Activity activity = lineOnPic.instance;
                            if (activity != null) {
                                activity.finish();
                            }
                            e.printStackTrace();
                            CrashReporter.getInstance().recordException(e);
                        }
                    } catch (ActivityNotFoundException e) {
                        // nothing can open the store link
                    }
                },
                v -> {
                    ExtendedApp.logEventWithParams("IgnoreUpdateApp", null);
                    if (callback != null) {
                        callback.onClosed();
                    }
                },
                dialog -> {
                    if (callback != null) {
                        callback.onClosed();
                    }
                });
    }

    /**
     * Requires context to be an Activity, because the work is posted with runOnUiThread. There are
     * three cases. With no links, the message is the cancel text and there are no actions. With
     * both links, the first listener opens Telegram and the second opens Instagram. With one link,
     * a single listener opens whichever link exists. x and y are passed through to DialogHelper.
     */
    public static void showSocialDialog(Context context, String title, float x, float y) {
        ((Activity) context).runOnUiThread(() -> {
            String telegramLink = getTelegramLink(context);
            String instagramLink = getInstagramLink(context);
            String message;
            View.OnClickListener firstListener;
            View.OnClickListener secondListener;
            String firstButton;
            String secondButton;
            if (telegramLink == null && instagramLink == null) {
                message = context.getString(R.string.cancel);
                firstListener = null;
                secondListener = null;
                firstButton = "";
                secondButton = "";
            } else if (telegramLink != null && instagramLink != null) {
                message = context.getString(R.string.social_message);
                firstButton = context.getString(R.string.offer_label_share);
                secondButton = context.getString(R.string.cancel);
                firstListener = createTelegramListener(context);
                secondListener = createInstagramListener(context, false);
            } else {
                firstButton = context.getString(R.string.cancel);
                message = telegramLink != null ? context.getString(R.string.social_message) : context.getString(R.string.offer_label_share);
                firstListener = telegramLink != null ? createTelegramListener(context) : createInstagramListener(context, false);
                secondListener = null;
                secondButton = "";
            }
            DialogHelper.showConfigurableDialog(DialogHelper.DialogType.MEDIA_BTN_3, context, true, false, title, message, firstButton, secondButton, null,
                    0, R.drawable.ic_offer_purchase, x, y, firstListener, secondListener, null, null, null, null, null);
        });
    }

    /**
     * Picks the directory only on the first call: the app-specific external files directory in
     * debug mode, otherwise a folder named after the app at the root of external storage. Every
     * call runs mkdirs again if the directory has since been removed.
     */
    public static void ensureOutputDir() {
        if (outputDir==null) {
            if (AppConfig.isDebugMode) {
                outputDir = ExtendedApp.getAppContext().getExternalFilesDir(null);
            }
            else
                outputDir = new File(Environment.getExternalStorageDirectory(), ExtendedApp.getAppContext().getString(R.string.app_name));
        }
        if (!outputDir.exists())
            outputDir.mkdirs();
    }

    /**
     * Fixed job id; scheduling again with the same id replaces the job JobScheduler already holds
     * instead of adding a second one.
     */
    public static int jobId = 409;
    /**
     * Logs which screen asked, then schedules DeepJobService whose only constraint is any network
     * connection.
     */
    public static void scheduleJob(Context context) {
        Log.d(logTag, "schedule job from:" + (context instanceof lineOnPic ?
                "lineOnPic" :
                (context instanceof SplashActivity ?
                        "splash" :
                        (context instanceof FeatureSelector ? "features page" :
                                (context instanceof WelcomeActivity ? "welcome page" : "unknown")))
        ));
        ComponentName serviceName = new ComponentName(context, DeepJobService.class);
        JobInfo myJobInfo = new JobInfo.Builder(jobId, serviceName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(myJobInfo);
    }

    /**
     * Locale.ENGLISH keeps ASCII digits whatever the device locale, so the 17-character result
     * (date, time and milliseconds, no separators) works in file names and sorts chronologically
     * as text.
     */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH).format(new Date());
    }

    public static String getTimeString() {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(new Date());
    }

    /**
     * Sets timestamp only if it is still blank, then makes sure the output directory exists before
     * ProcessingOptions.init runs.
     */
    public static void initStorage() {
        if (timestamp==null || timestamp.trim().length()==0)
            timestamp = new SimpleDateFormat("yyyyMMdd HHmmssSSS", Locale.ENGLISH).format(new Date());
        ensureOutputDir();
        ProcessingOptions.init();
    }

    /**
     * Caches only a true result; after false, the next isAppEnabled call queries the package
     * manager again.
     */
    public static boolean appEnabled = false;
    public static boolean isAppEnabled() {
        if (appEnabled) return appEnabled;
        try {
            ApplicationInfo info = ExtendedApp.getAppContext().getPackageManager().getPackageInfo(StoreConfig.getStorePackage(), PackageManager.GET_ACTIVITIES).applicationInfo;
            appEnabled = info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            appEnabled = false;
            CrashReporter.getInstance().recordException(e);
        }
        return appEnabled;
    }

    /**
     * Fills the timestamp, rootPath and logDirPath caches in that order. On Android 10 and later
     * it also runs initStorage, whose timestamp and directory steps then find that work already
     * done.
     */
    public static void initPaths() {
        if (timestamp==null || timestamp.trim().length()==0)
            timestamp = new SimpleDateFormat("yyyyMMdd HHmmssSSS", Locale.ENGLISH).format(new Date());

        getRootPath();
        getLogDir();

        if (PermissionUtils.isAndroid10Plus)
            initStorage();
    }

    public static String getRootPath() {
        // A cached non-empty path is returned as is; otherwise ensureOutputDir runs first so that
        // outputDir is set.
        if (rootPath!=null && rootPath.length()>0) return rootPath;
        ensureOutputDir();
        rootPath = outputDir.getPath();
        return rootPath;
    }

    public static String getLogDir() {
        if (logDirPath!=null && logDirPath.length()>0) return logDirPath;
        // Only builds the path string; the log directory is not created here.
        logDirPath = getRootPath() + "/log";
        return logDirPath;
    }

    /**
     * In debug mode returns a Pictures subfolder named after the app; otherwise returns outputDir,
     * calling getRootPath first to make sure it was set up.
     */
    public static File getPicturesDir() {
        if (AppConfig.isDebugMode) {
            String appName = ExtendedApp.getAppContext().getString(R.string.app_name);
            // The folder is placed in the public pictures directory of external storage. mkdirs
            // also returns false when the directory already exists.
            File outDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName);
            if (!outDir.mkdirs()) {
                Log.e(logTag, "Directory not created");
            }
            return outDir;
        }

        getRootPath();
        return outputDir;
    }

    /**
     * Same choice as getPicturesDir but under Movies; here the mkdirs result is ignored.
     */
    public static File getMoviesDir() {
        if (AppConfig.isDebugMode) {
            String appName = ExtendedApp.getAppContext().getString(R.string.app_name);
            File outDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), appName);
            outDir.mkdirs();
            return outDir;
        }

        getRootPath();
        return outputDir;
    }

    public static void showAlert(Context context, String msg) {
        Log.d(logTag, "Showing alert dialog: " + msg);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setNeutralButton(context.getString(R.string.ok), null);

        // The builder is prepared first, but nothing is shown when the activity is finishing, so
        // no dialog is attached to a closing window.
        if (context instanceof  Activity && ((Activity) context).isFinishing())
            return;

        dialogBuilder.create().show();
    }

    /**
     * Like showAlert, in a dialog window of the given size in pixels.
     */
    public static void showMediaAlert(Context context, String msg, float width, float height) {
        Log.d(logTag, "Showing alert dialog: " + msg);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setNeutralButton(context.getString(R.string.ok), null);
        if (context instanceof  Activity && ((Activity) context).isFinishing())
            return;
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // The size is applied after show() so the dialog's default layout does not override it;
        // width and height are truncated to whole pixels.
        dialog.getWindow().setLayout((int) width, (int) height);
    }

    /**
     * The single neutral button shows btnTxt and runs listener; a null listener just closes the
     * dialog. Nothing is shown for a finishing activity.
     */
    public static void showAlertWithButton(Context context, String msg, String btnTxt, DialogInterface.OnClickListener listener) {
        Log.d(logTag, "Showing alert dialog: " + msg);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setNeutralButton(btnTxt, listener);
        if (context==null || context instanceof  Activity && ((Activity) context).isFinishing())
            return;
        dialogBuilder.create().show();
    }

    /**
     * Uppercases the first letter at the start and after any whitespace, and leaves every other
     * character as is. Non-letters before that letter do not reset the flag, so "1st place"
     * becomes "1St Place". Empty or null input is returned unchanged.
     */
    public static String capitalizeWords(String phrase) {
        if (TextUtils.isEmpty(phrase)) return phrase;
        char[] chars = phrase.toCharArray();
        boolean capitalize = true;

        StringBuilder sb = new StringBuilder();
        for (char ch : chars) {
            if (capitalize && Character.isLetter(ch)) {
                ch = Character.toUpperCase(ch);
                capitalize = false;
            }
            if (Character.isWhitespace(ch)) {
                capitalize = true;
            }
            sb.append(ch);
        }

        return sb.toString();
    }

    /**
     * Returns {processors, free, max, total memory in bytes} in that order; file-system root sizes
     * are only logged, not returned. maxMemory may be Long.MAX_VALUE, which the log shows as no
     * limit.
     */
    public static long[] getSystemStats() {
        Runtime runtime = Runtime.getRuntime();

        // Get the number of processors (CPU cores) available to the JVM
        int availableProcessors = runtime.availableProcessors();
        Log.i(logTag, "Available processors (cores): " +
                availableProcessors);

        // Get the amount of free memory within the JVM's memory
        long freeMemory = runtime.freeMemory();
        Log.i(logTag, "Free memory (bytes): " +
                freeMemory);

        // Get the maximum amount of memory that the JVM will attempt to use
        long maxMemory = runtime.maxMemory();
        Log.i(logTag, "Maximum memory (bytes): " +
                (maxMemory == Long.MAX_VALUE ? "no limit" : maxMemory));

        // Get the total amount of memory in the JVM, including both used and free memory
        long totalMemory = runtime.totalMemory();
        Log.i(logTag, "Total memory (bytes): " +
                totalMemory);

        for (File root : File.listRoots()) {
            Log.i(logTag, "File system root: " + root.getAbsolutePath());
            Log.i(logTag, "Total space (bytes): " + root.getTotalSpace());
            Log.i(logTag, "Free space (bytes): " + root.getFreeSpace());
            Log.i(logTag, "Usable space (bytes): " + root.getUsableSpace());
        }
        return new long[]{
                availableProcessors,
                freeMemory,
                maxMemory,
                totalMemory,
        };
    }

    /**
     * Works on a file or a directory. Subdirectories are always descended into. Files are deleted
     * unconditionally when pattern is null or empty; when pattern is non-empty, only files whose
     * names isTempImageName accepts are deleted. The result only says whether fileOrDirectory
     * itself was deleted, and a directory that still holds files is not removed. Exceptions are
     * reported and give false.
     */
    public static boolean deleteRecursive(File fileOrDirectory, String pattern) {
        try {
            if (fileOrDirectory.isDirectory()) {
                File[] members = fileOrDirectory.listFiles();
                if (members != null) {
                    for (File file : members) {
                        if (file.isDirectory()) {
                            deleteRecursive(file, pattern);
                        } else {
                            boolean checkName = pattern != null && pattern.length() > 0;
                            if (!checkName || (checkName &&
                                    isTempImageName(file.getName()))) {
                                file.delete();
                            }
                        }
                    }
                }
            }
            return fileOrDirectory.delete();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Skipped while the activity is being recreated for a configuration change such as a rotation.
     * Each target is removed whole with no name filter, and deleteRecursive's result is ignored.
     */
    public static void clearCache(AppCompatActivity context) {
        if (context.isChangingConfigurations()) return;
        deleteRecursive(new File(context.getCacheDir(), "videos"), null);
        deleteRecursive(new File(context.getCacheDir(), "musics"), null);
        deleteRecursive(new File(context.getCacheDir(), "PICK_VIDEO_FROM_GALLERY.mp4"), null);
        deleteRecursive(new File(ExtendedApp.getAppContext().getExternalFilesDir(null), "videos"), null);
    }
}
