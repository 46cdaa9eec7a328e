package app.catalog;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The keys that tie the stored purchase records to this device, and how a record's key is made
 * from a name and one of them. TemplateDatabase writes a record under licenseKeys[0] after a
 * purchase and accepts it under any of the keys; no record is made here.
 */
public class LicenseStore {
    /**
     * The device's keys as of the last refreshLicense: its Android ID, "" until one is known.
     */
    public static String[] licenseKeys = new String[]{""};

    /**
     * Re-reads the device's keys; a null context (no activity yet) keeps the ones known.
     */
    public static void refreshLicense(Context context) {
        if (context == null) {
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A new array replaces the old one, so a reader holding the earlier array sees it
        // unchanged.
        licenseKeys = new String[]{androidId == null ? "" : androidId};
    }

    /**
     * The key of a record named name under one licence key: the SHA-256 of both, in hex.
     */
    public static String deriveKey(String name, String licenseKey) {
        try {
            // The hash is 32 bytes, so the key is always 64 hex digits.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((name + ":" + licenseKey).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // %02x on a byte pads to two digits and prints negatives unsigned: 10 gives 0a,
                // and -1 gives ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
