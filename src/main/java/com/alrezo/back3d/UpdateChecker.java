/*
 * Looks for a newer app version along two paths and prompts the user when one exists. Running the
 * task calls doInBackground on a worker thread, which starts the in-app update check
 * (checkForUpdate, then startUpdateFlow on success) and then scrapes a version string from the
 * store listing page. onPostExecute compares that string with the installed versionName and shows
 * the update dialog when the installed version is lower. On the flexible path the listener is kept
 * in the static installListener; a DOWNLOADED state shows a snackbar whose RESTART action calls
 * completeUpdate.
 */
package com.alrezo.back3d;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import androidx.core.content.ContextCompat;
import app.catalog.CrashReporter;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * The String result is the scraped version text, or null when none was read.
 */
public class UpdateChecker extends AsyncTask<Void, String, String> {

    /**
     * Must be set before execute: both task callbacks read it, and the update flow and snackbar
     * cast it to Activity.
     */
    public Context context;
    /**
     * The store listing page read in the background, before the package name; the setting (system
     * property back3d.store.page), read on each check, replaces it so runs and tests read a page on
     * this machine.
     */
    public static String storePageUrl = "https://play.google.com/store/apps/details?id=";

    /**
     * Returns at once; startUpdateFlow runs only if the info lookup succeeds, since no failure
     * listener is attached.
     */
    public static void checkForUpdate(Context context) {

        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(context);
        // Returns a task that resolves to the current update info.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // Hands the update info to the update flow once it is available.

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            startUpdateFlow(appUpdateManager, context, appUpdateInfo);
        });
    }

    /**
     * The in-progress branch does not return, but every later branch needs UPDATE_AVAILABLE, so a
     * single call starts at most one flow or dialog.
     */
    public static void startUpdateFlow(AppUpdateManager appUpdateManager, Context context, AppUpdateInfo appUpdateInfo) {
        // Resume an update flow that is already in progress
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                // Resumes as IMMEDIATE when allowed, otherwise as FLEXIBLE; 800 is the request
                // code the activity's result callback receives.
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                        appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE,
                        (Activity) context, 800);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
        int processModeOrdinal = AppConfig.processModeOrdinal;
        if (processModeOrdinal == AppConfig.ProcessMode.IMMEDIATE.ordinal() && appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, (Activity) context, 800);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                CrashReporter.getInstance().recordException(e);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().recordException(e);
            }
        } else if (processModeOrdinal == AppConfig.ProcessMode.FLEXIBLE.ordinal() && appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                // Overwritten on each flexible start, so completeUpdate unregisters only the most
                // recently stored listener.
                installListener = new InstallStateUpdatedListener() {
                    @Override
                    public void onStateUpdate(InstallState state) {
                        if (state.installStatus() == InstallStatus.DOWNLOADING) {
                            // Counts DOWNLOADING callbacks, not bytes: three progress updates
                            // raise it by 3.
                            downloadedCount = downloadedCount + 1;
                        }
                        if (state.installStatus() == InstallStatus.DOWNLOADED) {
                            notifyUpdateDownloaded(context, appUpdateManager);
                        }
                    }
                };
                // Registered before the flow starts, so state changes the flow raises reach the
                // listener.
                appUpdateManager.registerListener(installListener);
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, (Activity) context, 800);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                CrashReporter.getInstance().recordException(e);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().recordException(e);
            }
        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // Reached when an update exists but the mode is neither IMMEDIATE nor FLEXIBLE, or the
            // matching update type is not allowed.
            Log.d(TAG, appUpdateInfo.packageName() + " Current version " + 11 + "playstore version code " + appUpdateInfo.availableVersionCode());
            AppUtils.showUpdateDialog(context, null);
        }
    }

    /**
     * Static, so it outlives the activity that registered it; null until the first flexible start.
     */
    public static InstallStateUpdatedListener installListener;

    /**
     * Unregisters the install listener and completes the update.
     */
    public static void completeUpdate(AppUpdateManager appUpdateManager, View view) {
        // Unregister failures are caught so that completeUpdate below still runs.
        try {
            if (installListener != null) {
                appUpdateManager.unregisterListener(installListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
        // Asks Play to install the downloaded update, which restarts the app.
        appUpdateManager.completeUpdate();
    }

    /**
     * Static counter shared by every flexible flow in the process, starting at 0.
     */
    public static int downloadedCount = 0;

    /**
     * Draws a snack bar to pronounce the completion of update.
     */
    public static void showRestartSnackbar(Context context, AppUpdateManager appUpdateManager) {
        try {
            // Anchored on R.id.imageFrameLayout in the context's activity; a non-Activity context
            // or any failure in make lands in the catch, and then no bar appears.
            Snackbar snackbar =
                    Snackbar.make(((Activity) context).findViewById(R.id.imageFrameLayout), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
            // RESTART passes completeUpdate the same manager the install listener used.
            snackbar.setAction("RESTART", view -> completeUpdate(appUpdateManager, view));
            snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.md_green_500));
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
    }

    public static final String TAG = UpdateChecker.class.getSimpleName();

    /**
     * Notify the user that the update has been downloaded.
     */
    public static void notifyUpdateDownloaded(Context context, AppUpdateManager appUpdateManager) {
        showRestartSnackbar(context, appUpdateManager);
    }

    @Override
    public String doInBackground(Void... voids) {
        Document doc = null;
        String version = null;
        try {
            checkForUpdate(context);
            doc = Jsoup.connect(System.getProperty("back3d.store.page", storePageUrl) + ExtendedApp.getPackageNameSafe() + "&hl=en")
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get();
            if (doc != null) {
                // Each child of each element whose own text contains Current Version overwrites
                // version, so the last one wins: children 1.0 then 1.2 leave 1.2.
                for (Element element : doc.getElementsContainingOwnText("Current Version")) {
                    if (element.children() != null) {
                        for (Element child : element.children()) {
                            version = child.text();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // After any failure the method returns the last value version held, which is null if
            // no child was read.
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
        return version;
    }

    @Override
    public void onPostExecute(String latestVersion) {
        // A null result, from a failed fetch or a page with no match, means no prompt.
        super.onPostExecute(latestVersion);
        if (latestVersion == null) {
            return;
        }
        try {
            // Compares the installed version name against the store version part by part.
            String currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            Log.d(TAG, "Current version " + currentVersion + "playstore version " + latestVersion);
            // A negative comparison means the installed version is lower. Example: installed 1.9
            // against store 1.10 compares 9 with 10 and shows the dialog, which plain string order
            // would not.
            if (!latestVersion.isEmpty() && compareVersions(currentVersion, latestVersion) < 0) {
                AppUtils.showUpdateDialog(context, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Compares the dot-separated parts numerically from the left; absent or emptied parts count as
     * 0, so 2.1 equals 2.1.0. A part of 19 or more digits can overflow parseLong and throw
     * NumberFormatException, which onPostExecute catches.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // Digits are joined, not split apart: 3rc1 becomes 31 and 0-beta becomes 0.
            String sa = i < pa.length ? pa[i].replaceAll("\\D", "") : "";
            String sb = i < pb.length ? pb[i].replaceAll("\\D", "") : "";
            long na = sa.isEmpty() ? 0 : Long.parseLong(sa);
            long nb = sb.isEmpty() ? 0 : Long.parseLong(sb);
            if (na != nb) {
                // onPostExecute uses only the sign of the result.
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }

}
