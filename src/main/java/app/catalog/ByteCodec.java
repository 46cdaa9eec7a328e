package app.catalog;

import android.util.Base64;

/**
 * Turns bytes into text and back with Base64, so encrypted bytes can be stored as strings.
 */
public class ByteCodec {
    public static String encodeBytes(byte[] bytes) {
        // NO_WRAP gives one line with no breaks; decodeBytes expects the same flag.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decodeBytes(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
