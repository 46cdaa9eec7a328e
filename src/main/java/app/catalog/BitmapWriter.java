package app.catalog;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.OutputStream;

/** Writes a bitmap to a content Uri. */
public class BitmapWriter {
    /**
     * Compresses at quality 100; returns false when the Uri can't be opened or the write fails.
     */
    public static boolean write(Context context, Bitmap bitmap, Bitmap.CompressFormat format, Uri uri) {
        // The stream is closed even when compress fails; a null stream from the resolver gives
        // false below.
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(format, 100, out);
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
            return false;
        }
    }
}
