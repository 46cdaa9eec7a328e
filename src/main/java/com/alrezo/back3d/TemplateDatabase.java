/*
 * Keeps an app-private SQLite database of purchase records and template images, and answers
 * whether features are unlocked. Purchase writes are posted to the main thread through
 * mainHandler. Reads such as hasFeatureAccess and checkPurchased run on the caller's thread and
 * compare stored encrypted values with values derived from LicenseStore keys. A subscription
 * record holds a date that expiryFor moves forward by whole billing periods, and graceDays sets
 * how many days past that date access lasts. PAY_PER_DOWNLOAD mode makes most checks grant at
 * once. Template bitmaps are looked up in TemplateCache (file paths) before Template (inline
 * blobs).
 */
package com.alrezo.back3d;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.catalog.CrashReporter;
import androidx.core.app.ActivityCompat;

import app.catalog.FileUtils;
import app.catalog.LicenseStore;
import app.catalog.ProcessingOptions;
import app.catalog.StoreConfig;

import com.alrezo.back3d.tools.BitmapUtils;
import com.alrezo.back3d.tools.EventTracker;

/**
 * Extends Crypto so encrypt and decrypt can be called unqualified. As the permission callback, it
 * refreshes the license when request 1004 is granted.
 */
public class TemplateDatabase extends Crypto implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final String logTag = "g";
    public SQLiteDatabase database;
    public final Handler mainHandler;
    /**
     * Template ids usable in this run. isTemplateAvailable checks membership, and
     * clearAvailableTemplates empties the list.
     */
    public List<Integer> thisRunTemplateIds = new ArrayList<Integer>();
    /**
     * When true, hasFeatureAccess grants every id without touching the database.
     */
    public boolean isUnlock = false;
    public boolean isAccessible() {
        return hasAnyPurchase();
    }

    /**
     * The handler uses the current activity's main looper, or the application context's looper
     * when no activity exists yet. The database is opened before the constructor returns.
     */
    public TemplateDatabase(Context context) {
        if (currentContext() == null) {
            EventTracker.logEventWithDetails("Invalid_Case_072", null);
            mainHandler = new Handler(ExtendedApp.getAppContext().getMainLooper());
        } else {
            mainHandler = new Handler(currentContext().getMainLooper());
        }
        openDatabase(true);
    }

    /**
     * isRetry does not change the behaviour. Each call opens the same named file, and the IF NOT
     * EXISTS clauses make repeated calls leave existing tables and rows alone.
     */
    public final void openDatabase(boolean isRetry) {
        // Before any activity (the application's onCreate) the database opens on the app's context.
        Context context = currentContext() != null ? currentContext() : ExtendedApp.getAppContext();
        // The file name carries whatever suffix StoreConfig gives, so builds with different
        // suffixes keep separate databases.
        database = context.openOrCreateDatabase("phoenixDB" + StoreConfig.getSuffix(), SQLiteDatabase.OPEN_READWRITE, null);
        // Table p holds the premium credential row: a is the encrypted derived key, b the
        // encrypted purchase date, and c is left empty.
        database.execSQL("CREATE TABLE IF NOT EXISTS p(a VARCHAR, b VARCHAR, c VARCHAR)");
        // Table PF holds one row per purchased id: FN is the plain id, FDT the encrypted purchase
        // date, PS the encrypted derived key, and PRPD the encrypted period-anchored date.
        database.execSQL("CREATE TABLE IF NOT EXISTS PF(FN VARCHAR, FDT VARCHAR, PS VARCHAR)");
        // Upgrade: add the PRPD column if this DB predates it.
        if (!hasColumn("PF", "PRPD")) {
            database.execSQL("ALTER TABLE PF ADD COLUMN PRPD VARCHAR;");
        }
        database.execSQL("CREATE TABLE IF NOT EXISTS Template(FeatureID INTEGER, Name VARCHAR, Suffix VARCHAR, Content BLOB)");
        // TemplateCache stores only a file path (TPath, column index 3). Template stores the image
        // bytes inline in Content, also at index 3.
        database.execSQL("CREATE TABLE IF NOT EXISTS TemplateCache(FeatureID INTEGER, Name VARCHAR, Suffix VARCHAR, TPath VARCHAR)");
    }
    public boolean hasColumn(String tableName, String columnName) {
        Cursor cursor = database.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        boolean found = false;
        cursor.moveToFirst();
        do {
            if (cursor.getString(1).equals(columnName)) {
                found = true;
            }
        } while (cursor.moveToNext());
        cursor.close();
        return found;
    }


    /**
     * Queues the runnable on the main looper and returns at once, so a write posted this way has
     * not happened yet when the caller continues.
     */
    public final void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void clearAvailableTemplates() {
        thisRunTemplateIds.clear();
    }

    /** The feature the editor works on now. */
    public FeatureType selectedFeature;

    public void selectFeature(FeatureType featureType) {
        selectedFeature = featureType;
    }
    /**
     * PAY_PER_DOWNLOAD mode, or an item lineOnPic reports as unlocked, grants at once. Otherwise
     * only CUT_AND_PASTE also consults the premium credential. Access is then granted by a valid
     * PF record for the feature's own name or for any one of the listed bundle and subscription
     * ids.
     */
    public boolean isFeatureAvailable(FeatureType featureType){
        if (AppConfig.freemiumModeOrdinal == AppConfig.MonetizationMode.PAY_PER_DOWNLOAD.ordinal() || lineOnPic.isUnlockedItem(featureType)){
            return true;
        }
        boolean isGranted = false;
        switch (featureType) {
            // STICKER and CHECKER, like every feature without a case, depend only on the PF checks
            // below.
            case STICKER:break;
            case CHECKER:break;
            case CUT_AND_PASTE: isGranted = checkPurchased(); break;
        }
        // Example: CUT_AND_PASTE with no premium credential but a valid crpbz_monthly_sub_01
        // record makes this condition false, so the method returns true.
        if (!isGranted && !hasFeatureAccess(featureType.name()) && !hasFeatureAccess("feature_firstcat_coin")
                && !hasFeatureAccess("crpbz_always_fifty_off") && !hasFeatureAccess("feature_grayincolor_coin")
                && !hasFeatureAccess("crpbz_monthly_sub_01") && !hasFeatureAccess("crpbz_monthly_fifty_off")
                && !hasFeatureAccess("crpbz_yearly_sub_01") && !hasFeatureAccess("crpbz_yearly_sub_01_fifty_off")) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Uses the same id list as isFeatureAvailable but without the feature's own name. A purchase
     * of a single feature therefore does not count here.
     */
    public boolean hasAnyPurchase() {
        if ((AppConfig.freemiumModeOrdinal == AppConfig.MonetizationMode.PAY_PER_DOWNLOAD.ordinal())) return true;
        if (hasFeatureAccess("feature_firstcat_coin") || hasFeatureAccess("crpbz_always_fifty_off") || hasFeatureAccess("feature_grayincolor_coin")
                || hasFeatureAccess("crpbz_monthly_sub_01") || hasFeatureAccess("crpbz_monthly_fifty_off")
                || hasFeatureAccess("crpbz_yearly_sub_01") || hasFeatureAccess("crpbz_yearly_sub_01_fifty_off")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isTemplateAvailable(int tempId) {
        Log.d(logTag, "thisRunAvailableTemplates:" + thisRunTemplateIds.toString() + " - tempId: " + tempId);
        // -1 never matches, even if it was added to the list.
        if (tempId != -1) {
            if (thisRunTemplateIds.contains(tempId)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Reads the PF row for the id and decrypts the date at column index 3 (PRPD). The row is
     * accepted when its FN equals the id and its PS equals the encryption of a key derived from
     * the lowercased id and any LicenseStore key. Subscription ids also need the days elapsed
     * since that date to stay below graceDays.
     */
    public final boolean hasFeatureAccess(String featureTypeName) {
        if ((AppConfig.freemiumModeOrdinal == AppConfig.MonetizationMode.PAY_PER_DOWNLOAD.ordinal())) {
            return true;
        }
        // System where everything is premium
        if (isUnlock) return true;

        LicenseStore.refreshLicense(currentContext());
        boolean isAvailable = false;
        if (database == null) openDatabase(false);
        // Only the first matching row is read. savePurchaseRecord deletes before it inserts, which
        // keeps one row per id.
        Cursor c1 = database.rawQuery("SELECT * FROM PF WHERE FN=?", new String[]{String.valueOf(featureTypeName)});
        try {
            if (c1.getCount() > 0) {
                c1.moveToFirst();
                String[] r1 = new String[]{c1.getString(0), c1.getString(1), c1.getString(2), c1.getString(3)};
                if (r1[3] == "") {
                    r1[3] = r1[1];
                }
                // A date that fails to decrypt or parse throws. The catch below reports it, and
                // the method returns false.
                long premiumDate = Long.parseLong(decrypt(r1[3]));
                for (int i = 0; i < LicenseStore.licenseKeys.length; i++) {
                    if (r1[0].equals(featureTypeName)
                            && r1[2].equals(encrypt(LicenseStore.deriveKey(featureTypeName.toLowerCase(), LicenseStore.licenseKeys[i])))) {

                        // Example: a monthly SKU has 31 + 3 + 7 = 41 grace days, so a record whose
                        // date is 40 days old grants access and one 41 days old does not.
                        if ((PurchaseCatalog.isSubscriptionSku(featureTypeName) && (AppUtils.splitDuration(premiumDate, System.currentTimeMillis())[0] >= graceDays(featureTypeName)))) {
                            isAvailable = false;
                        } else {
                            isAvailable = true;
                        }
                    }
                    // Stops at the first key that validates, so later keys cannot turn the result
                    // back to false.
                    if (isAvailable == true) {
                        break;
                    }

                }
            }
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
        } finally {
            if (c1 != null && !c1.isClosed()) {
                c1.close();
            }
        }
        return isAvailable;
    }
    /**
     * Returns true when column a of the p row equals the encryption of the "premium" key derived
     * from any LicenseStore key. A missing row or a read failure gives false.
     */
    public final boolean checkPurchased() {
        if ((AppConfig.freemiumModeOrdinal == AppConfig.MonetizationMode.PAY_PER_DOWNLOAD.ordinal())) {
            return true;
        }
        LicenseStore.refreshLicense(currentContext());
        String[] credentials;
        try {
            credentials = getStoredCredentials();
            if (credentials == null || credentials.length < 2 || credentials[0].trim() == "" || credentials[1].trim() == "") {
                Log.e(logTag, "checkIsPurchased Exception1");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
            Log.e(logTag, "checkIsPurchased Exception2: " + e.getStackTrace());
            return false;
        }
        try {
            for (int i = 0; i < LicenseStore.licenseKeys.length; i++) {
                try {
                    if (LicenseStore.licenseKeys[i] == null) {
                        // A missing key restarts the scan from the first key.
                        i = -1;
                        Log.e(logTag, "checkIsPurchased Exception3");
                    } else {
                        // This is the same derivation saveCredentials uses for column a.
                        // saveCredentials uses only the first key; here every key is tried.
                        String key = encrypt(LicenseStore.deriveKey("premium", LicenseStore.licenseKeys[i]));
                        if (credentials[0].equals(key)){
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.getInstance().recordException(e);
                    Log.e(logTag, "checkIsPurchased Exception4: " + e.getStackTrace());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
            Log.e(logTag, "checkIsPurchased Exception5: " + e.getStackTrace());
        }
        return false;
    }
    public final Context currentContext() {
        Log.d(logTag, "getCurrentActivity call 2");
        // Can be null before any activity exists, which is why the constructor and openDatabase
        // fall back to the application context.
        return ExtendedApp.getCurrentActivity();
    }
    /**
     * Returns columns a and b of the first p row, or null when the table is empty or the read
     * fails, so callers must handle null.
     */
    public final String[] getStoredCredentials() {
        if (database == null) {
            openDatabase(false);
        }
        Cursor c = database.rawQuery("SELECT * FROM p", null);
        try {
            if (c.getCount() > 0) {
                c.moveToFirst();
                return new String[]{c.getString(0), c.getString(1)};
            }
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return null;
    }
    /**
     * The delete runs later on the main thread, so a hasFeatureAccess call made right after this
     * one may still see the row.
     */
    public void deleteFeatureRecord(final String skid) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (database == null) {
                    openDatabase(false);
                }
                try {
                    SQLiteStatement deleteStmt = database.compileStatement("DELETE FROM PF WHERE FN=?");
                    deleteStmt.bindString(1, String.valueOf(skid));
                    deleteStmt.execute();
                } catch (Exception ex) {
                    CrashReporter.getInstance().recordException(ex);
                    ex.printStackTrace();
                    ProcessingOptions.log(logTag, "onResume Exception5: " + ex.getStackTrace());
                }
            }
        });
    }
    /**
     * Replaces the PF row for skid on the main thread. The new row holds the plain id, the
     * encrypted purchase date, the encrypted key derived from the lowercased id and the first
     * license key, and the encrypted expiryFor date. hasFeatureAccess derives its key from the
     * lowercased id too, so the two derivations must stay in step.
     */
    public void savePurchaseRecord(final String skid, final long purchaseDate) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (database == null) {
                    openDatabase(false);
                }
                try {
                    String id = skid;
                    long ps = purchaseDate;
                    // Example: a monthly SKU bought 70 days ago is stored with its date moved
                    // forward 62 days, which is two 31-day periods.
                    long expiryDate = expiryFor(id, ps);
                    SQLiteStatement deleteStmt = database.compileStatement("DELETE FROM PF WHERE FN=?");
                    deleteStmt.bindString(1, String.valueOf(skid));
                    deleteStmt.execute();
                    String key = LicenseStore.deriveKey(id.toLowerCase(), LicenseStore.licenseKeys[0]);
                    // FDT keeps the purchase date; PRPD holds the period-anchored
                    // date that hasFeatureAccess() reads first.
                    String k2 = encrypt(key);
                    String sdValue = encrypt("" + ps);
                    String sexp = encrypt("" + expiryDate);
                    SQLiteStatement s1 = database.compileStatement("INSERT INTO PF (FN,FDT,PS,PRPD) VALUES(?,?,?,?)");
                    s1.clearBindings();
                    s1.bindString(1, id);
                    s1.bindString(2, sdValue);
                    s1.bindString(3, k2);
                    s1.bindString(4, sexp);
                    s1.executeInsert();
                } catch (Exception ex) {
                    CrashReporter.getInstance().recordException(ex);
                    ex.printStackTrace();
                    ProcessingOptions.log(logTag, "onResume Exception6: " + ex.getStackTrace());
                }
            }
        });
    }

    /**
     * In PAY_PER_DOWNLOAD mode this reports one purchase per entry of FeatureSelector.featureIds.
     * Otherwise it counts the PF rows, and gives 0 when the query fails.
     */
    public int getPurchaseCount() {
        if (AppConfig.freemiumModeOrdinal == AppConfig.MonetizationMode.PAY_PER_DOWNLOAD.ordinal()) {
            return FeatureSelector.featureIds.length;
        }
        if (database == null) {
            openDatabase(false);
        }
        int cacheCount = 0;
        Cursor c1 = database.rawQuery("SELECT COUNT(*) FROM PF", null);
        try {
            if (c1.getCount() > 0) {
                c1.moveToFirst();
                cacheCount = Integer.parseInt(c1.getString(0));
            }
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
        } finally {
            if (c1 != null && !c1.isClosed()) {
                c1.close();
            }
        }
        return cacheCount;
    }

    /**
     * Clears table p on the main thread, then writes one row only when premium is true. Passing
     * false leaves the table empty, so checkPurchased then returns false.
     */
    public void saveCredentials(final boolean premium, final long purchaseDate) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (database == null) {
                    openDatabase(false);
                }
                try {
                    database.compileStatement("DELETE FROM p").execute();
                    if (premium == true) {
                        String id = "premium";
                        String key = LicenseStore.deriveKey(id, LicenseStore.licenseKeys[0]);
                        String k1 = encrypt(key);
                        String sdValue = encrypt("" + purchaseDate);
                        SQLiteStatement s1 = database.compileStatement("INSERT INTO p (a,b,c) VALUES(?,?,?)");
                        s1.clearBindings();
                        s1.bindString(1, k1);
                        s1.bindString(2, sdValue);
                        // Column c is written empty because getStoredCredentials reads only a and
                        // b.
                        s1.bindString(3, "");
                        s1.executeInsert();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    CrashReporter.getInstance().recordException(ex);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For code 1004, a first result of 0 (PackageManager.PERMISSION_GRANTED) refreshes the
        // license. Other codes, denials and empty results do nothing.
        switch (requestCode) {
            case 1004:
                if (grantResults.length > 0) {
                    if (grantResults[0] == 0) {
                        LicenseStore.refreshLicense(currentContext());
                    }
                }
                break;
        }
    }
    /**
     * Looks up by templateName alone. availableArray is an out parameter whose element 0 ends true
     * only when the lookup that ran last found usable data.
     */
    public Bitmap getTemplateBitmap(int newTemplateId, String templateName, boolean onlyBounds, boolean[] availableArray){
        // Try cache first
        Bitmap result = loadCachedBitmap(templateName, onlyBounds, availableArray);
        // Fall back to the template table when the cache has nothing usable.
        if (!availableArray[0]) {
            // loadTemplateBitmap resets availableArray[0] first, so the final flag reflects only
            // this second lookup.
            result = loadTemplateBitmap(templateName, onlyBounds, availableArray);
        }
        return result;
    }
    /**
     * In bounds-only mode this returns null and sets the flag only from whether the blob is
     * non-empty, without decoding it.
     */
    public final Bitmap loadTemplateBitmap(String t, boolean boundsOnly, boolean[] availableArray) {
        if (database == null) {
            openDatabase(false);
        }

        availableArray[0] = false;
        Bitmap bitmap = null;

        Cursor cursor = database.rawQuery("SELECT * FROM Template WHERE Name=? LIMIT 1", new String[]{String.valueOf(t)});
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                byte[] byteArray = cursor.getBlob(3);
                availableArray[0] = byteArray != null && byteArray.length > 0;
                if (boundsOnly) {
                    return null;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Keeps pixels unpremultiplied, so the colour values of partly transparent
                    // pixels are not scaled by alpha.
                    options.inPremultiplied = false;
                }
                // availableArray[0] was already set from the blob alone, so it stays true whatever
                // this decode returns.
                return BitmapUtils.decodeByteArraySafe(byteArray,0,byteArray.length,options,0);
            }
        } catch (Exception e){
            availableArray[0] = false;
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return bitmap;
    }
    /**
     * Takes the file path from the first TemplateCache row for the name. In bounds-only mode it
     * decodes only the image header to test for a positive size. Otherwise it decodes the full
     * bitmap and sets the flag from its width and height.
     */
    public final Bitmap loadCachedBitmap(String t, boolean boundsOnly, boolean[] availableArray) {
        if (database == null) {
            openDatabase(false);
        }
        availableArray[0] = false;
        Bitmap bitmap = null;

        Cursor cursor = database.rawQuery("SELECT * FROM TemplateCache WHERE Name=? LIMIT 1", new String[]{String.valueOf(t)});
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String filePath = cursor.getString(3);
                if (boundsOnly) {
                    if (filePath == null || filePath.length() == 0) {
                        availableArray[0] = false;
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inJustDecodeBounds fills outWidth and outHeight without allocating
                        // pixels, and the decode call returns null.
                        options.inJustDecodeBounds = true;
                        byte[] bytes = FileUtils.readBytes(new File(filePath));
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        availableArray[0] = options.outWidth > 0 && options.outHeight > 0;
                    }
                    return null;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    options.inPremultiplied = false;
                }
                // Any exception from reading the file lands in the catch below, which clears the
                // flag.
                byte[] templateBytes = FileUtils.readBytes(new File(filePath));
                bitmap = BitmapFactory.decodeByteArray(templateBytes,0,templateBytes.length,options);
                availableArray[0] = bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
            }
        } catch (Exception e){
            availableArray[0] = false;
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return bitmap;
    }
    /**
     * Runs on the calling thread, unlike the purchase writes. Rows for the same feature id and
     * name in both tables give way to a single cache row pointing at templatePath.
     */
    public void saveTemplateCache(int featureId, final String name, String suffix, final String templatePath) {
        if (database == null) {
            openDatabase(false);
        }
        try {
            // Dropping the Template row removes the blob fallback, so getTemplateBitmap for this
            // name then depends on the cached file alone.
            database.delete("Template", "FeatureID=? AND Name=?", new String[]{featureId + "", name});
            database.delete("TemplateCache", "FeatureID=? AND Name=?", new String[]{featureId + "", name});
            SQLiteStatement insertStmt = database.compileStatement("INSERT INTO TemplateCache(FeatureID, Name, Suffix, TPath) VALUES(?,?,?,?)");
            insertStmt.clearBindings();
            insertStmt.bindLong(1, featureId);
            insertStmt.bindString(2, name);
            insertStmt.bindString(3, suffix);
            insertStmt.bindString(4, templatePath);
            insertStmt.executeInsert();
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.getInstance().recordException(ex);
        }
    }

    /** Moves purchaseDate forward by the whole billing periods that have passed since it. */
    public long expiryFor(String skid, long purchaseDate) {
        long elapsedDays = AppUtils.splitDuration(purchaseDate, System.currentTimeMillis())[0];
        int periodDays = PurchaseCatalog.periodDays(skid);
        // Within the first period, including exactly 31 days for a monthly SKU, the date is
        // returned unchanged. Example with 31-day periods: 100 days elapsed gives purchaseDate
        // plus 93 days (100 - 100 % 31).
        if (elapsedDays <= periodDays) return purchaseDate;
        return purchaseDate + AppUtils.daysToMillis((int) (elapsedDays - elapsedDays % periodDays));
    }

    /** Days after the stored date during which a subscription record still grants access. */
    public final int graceDays(String skid) {
        // Monthly SKUs get 31 + 3 + 7 = 41 days, and yearly SKUs get 365 + 3 + 14 = 382 days.
        if (PurchaseCatalog.planFor(skid) == PurchaseCatalog.BillingPeriod.MONTHLY) {
            final int googlePlayGraceDays = 3;
            return PurchaseCatalog.periodDays(skid) + googlePlayGraceDays + 7;
        } else if (PurchaseCatalog.planFor(skid) == PurchaseCatalog.BillingPeriod.YEARLY) {
            final int googlePlayGraceDays = 3;
            return PurchaseCatalog.periodDays(skid) + googlePlayGraceDays + 14;
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put(EventTracker.BundleKeys.infoKey, skid);
            EventTracker.logEventWithDetails("Invalid_Case_059", params);
            return PurchaseCatalog.periodDays(skid) + 3 + 7;
        }
    }
}
