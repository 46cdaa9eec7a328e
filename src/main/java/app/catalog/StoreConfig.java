package app.catalog;

import android.net.Uri;

import com.alrezo.back3d.AppConfig;
import com.alrezo.back3d.ExtendedApp;

/**
 * Links to this app in the store the build is made for (AppConfig.marketOrdinal). A store without
 * such a link gives Uri.EMPTY.
 */
public class StoreConfig {
    /**
     * The app's page in the store's own app.
     */
    public static Uri getMarketUri() {
        String packageName = ExtendedApp.getPackageNameSafe();
        // These are ordinal comparisons, so marketOrdinal must be an ordinal of AppConfig.Store;
        // reordering the enum changes which store a build means.
        if (AppConfig.marketOrdinal == AppConfig.Store.GOOGLE_PLAY.ordinal()) {
            // The store's app opens this scheme; getWebUri is the page for devices without that
            // app.
            return Uri.parse("market://details?id=" + packageName);
        } else if (AppConfig.marketOrdinal == AppConfig.Store.BAZAAR.ordinal()) {
            return Uri.parse("bazaar://details?id=" + packageName);
        } else if (AppConfig.marketOrdinal == AppConfig.Store.MAYKET.ordinal()) {
            return Uri.parse("myket://details?id=" + packageName);
        }
        // Uri.EMPTY, not null, for any other store.
        return Uri.EMPTY;
    }

    /**
     * Names what is kept per store, such as the purchase database, so a build for one store
     * never reads another store's records.
     */
    public static String getSuffix() {
        // BAZAAR gives "_bazaar". A marketOrdinal outside the enum throws
        // ArrayIndexOutOfBoundsException.
        return "_" + AppConfig.Store.values()[AppConfig.marketOrdinal].name().toLowerCase();
    }

    /**
     * The package of the store's app; null when the store has none.
     */
    public static String getStorePackage() {
        if (AppConfig.marketOrdinal == AppConfig.Store.GOOGLE_PLAY.ordinal()) {
            return "com.android.vending";
        } else if (AppConfig.marketOrdinal == AppConfig.Store.BAZAAR.ordinal()) {
            return "com.farsitel.bazaar";
        } else if (AppConfig.marketOrdinal == AppConfig.Store.MAYKET.ordinal()) {
            return "ir.mservices.market";
        }
        // Null, unlike the two Uri methods, when the store has no package.
        return null;
    }

    /**
     * The app's page on the store's web site, for devices without the store's app.
     */
    public static Uri getWebUri() {
        String packageName = ExtendedApp.getPackageNameSafe();
        if (AppConfig.marketOrdinal == AppConfig.Store.GOOGLE_PLAY.ordinal()) {
            return Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
        } else if (AppConfig.marketOrdinal == AppConfig.Store.BAZAAR.ordinal()) {
            return Uri.parse("https://cafebazaar.ir/app/" + packageName);
        } else if (AppConfig.marketOrdinal == AppConfig.Store.MAYKET.ordinal()) {
            return Uri.parse("https://myket.ir/app/" + packageName);
        }
        return Uri.EMPTY;
    }

    // The rate prompt's names for the two store links it may open (see lineOnPic.onRateClicked).
    public static Uri getPromoUri() { return getMarketUri(); }
    public static Uri getAltPromoUri() { return getWebUri(); }

    /**
     * The store tag that the version name may carry, shown without it in the info dialogs. This
     * build's version name ("1.0.0.11") carries none, so the tag is empty and the name stays as
     * it is.
     */
    public static String getVersionTag() {
        // Removing an empty tag leaves any version name unchanged.
        return "";
    }

    /**
     * The same tag as getVersionTag, under the name some callers use.
     */
    public static String getVersionInfix() {
        return getVersionTag();
    }
}
