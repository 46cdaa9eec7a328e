/*
 * Application class that holds app-wide static state: the application context and info, the locale
 * manager, the Firebase Analytics instance, the current activity recorded by the base activities,
 * and the purchase and first-use flags. attachBaseContext sets the context and locale manager
 * before anything else. onCreate then calls LibraryLoader.load, overrides the default fonts, and
 * sets up Firebase with user properties. Depending on AppConfig flags, it also starts Metrix and
 * AdTrace. The static getters fill their caches lazily from appContext, so they depend on
 * attachBaseContext having run.
 */
package com.alrezo.back3d;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceConfig;

import ir.metrix.sdk.Metrix;

import app.catalog.CrashReporter;
import app.catalog.FirebaseSetup;
import app.catalog.FontOverrider;
import app.catalog.LibraryLoader;
import app.catalog.LocaleManager;
import app.catalog.PrefsStore;

public class ExtendedApp extends Application {
    /**
     * isPurchaser and isFirstUse are set only in onCreate, and only when this process initialises
     * Firebase itself; otherwise they stay false.
     */
    public static boolean isPurchaser = false;
    public static boolean isFirstUse = false;
    public static FirebaseAnalytics analytics = null;
    public static Context appContext = null;
    public static ApplicationInfo appInfo = null;
    public static Activity currentActivity = null;
    public static LocaleManager localeManager = null;

    /**
     * Registered only when ads are on. It forwards every activity's pause and resume to AdTrace.
     */
    public static final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        public ActivityLifecycleTracker() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            AdTrace.onPause();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            AdTrace.onResume();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    }

    /**
     * Created on first use from appContext, so a call before attachBaseContext would pass null.
     */
    public static FirebaseAnalytics getAnalytics() {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(appContext);
        }
        return analytics;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static ApplicationInfo getAppInfo() {
        if (appInfo == null) {
            appInfo = appContext.getApplicationInfo();
        }
        return appInfo;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Falls back to the literal package name if the app info cannot be read, for example when
     * appContext is still null and getAppInfo throws.
     */
    public static String getPackageNameSafe() {
        try {
            return getAppInfo().packageName;
        } catch (Exception unused) {
            return "com.alrezo.back3d";
        }
    }

    /**
     * The logging helpers go through getAnalytics, since onCreate logs (through TemplateDatabase)
     * before it sets the analytics field up.
     */
    public static void logEvent(String eventName) {
        getAnalytics().logEvent(eventName.trim(), null);
    }

    public static void logEventWithParams(String eventName, Bundle bundle) {
        getAnalytics().logEvent(eventName.trim(), bundle);
    }

    /**
     * Unlike logEvent, these two read the analytics field directly, so getAnalytics or onCreate
     * must have set it first.
     */
    public static void logFirstOpenVersion(PrefsStore prefsStore) {
        analytics.setUserProperty("firstOpenVersion", prefsStore.getFirstOpenVersion());
    }

    public static void logPurchaseAlways(String str) {
        analytics.setUserProperty("isPurchaseAlways", str);
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void attachBaseContext(Context context) {
        // The locale manager is created here because attachBaseContext runs before onCreate and
        // activities read it in their own attachBaseContext.
        // The locale reads the config, whose feature names need a context before onCreate sets one.
        appContext = context;
        LocaleManager manager = new LocaleManager(context);
        localeManager = manager;
        super.attachBaseContext(manager.applyLocale(context));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        localeManager.applyLocale(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext is replaced by the application context, so the base context from
        // attachBaseContext is not kept past this point.
        appContext = getApplicationContext();
        appInfo = getApplicationInfo();
        // The feature menu sets the engine's merge parameters before the editor starts.
        LibraryLoader.load();
        // Replaces the named default typefaces, so text without its own font uses Shabnam;
        // MONOSPACE and SERIF get the regular weight as well.
        FontOverrider.setDefaultFont(this, "DEFAULT", "fonts/Shabnam.ttf");
        FontOverrider.setDefaultFont(this, "MONOSPACE", "fonts/Shabnam.ttf");
        FontOverrider.setDefaultFont(this, "DEFAULT_BOLD", "fonts/Shabnam-Bold.ttf");
        FontOverrider.setDefaultFont(this, "SERIF", "fonts/Shabnam.ttf");
        try {
            // Initialises Firebase only if no Firebase app exists yet; the purchase and first-use
            // properties are read and sent only on that path.
            if (FirebaseApp.getApps(appContext).isEmpty()) {
                FirebaseApp.initializeApp(appContext, FirebaseSetup.buildOptions(appContext));
                // Counts as a purchaser when the template database reports more than zero
                // purchases.
                isPurchaser = new TemplateDatabase(appContext).getPurchaseCount() > 0;
                boolean z = new PrefsStore(appContext).isFirstUse();
                isFirstUse = z;
                getAnalytics().setUserProperty("FirstUseOrNot", z ? "FrsUse" : "NotFrsUse");
                getAnalytics().setUserProperty("PurchaseState", isPurchaser ? "Pur" : "NotPur");
            }
        } catch (IllegalStateException e) {
            CrashReporter.getInstance().recordException(e);
            // After an IllegalStateException, the exception is recorded and initialisation is
            // attempted again, without setting the user properties.
            FirebaseApp.initializeApp(appContext, FirebaseSetup.buildOptions(appContext));
        }
        // Makes sure the analytics instance exists even when the initialisation block was skipped.
        getAnalytics();
        // Metrix starts only for non-Google-Play builds, and AdTrace only when ads are shown.
        if (AppConfig.isNotGooglePlay) {
            Metrix.initialize(this, "METRIX_APP_ID");
        }
        if (AppConfig.showAds) {
            AdTraceConfig adTraceConfig = new AdTraceConfig(this, "ADTRACE_APP_TOKEN", "production");
            adTraceConfig.enableSendInstalledApps(true);
            AdTrace.onCreate(adTraceConfig);
            registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        }
        boolean z2 = AppConfig.isGooglePlayWorldOnly;
    }
}
