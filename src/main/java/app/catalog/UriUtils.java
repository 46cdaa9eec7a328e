package app.catalog;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Uris for the app's own files, and copies of picked content into files. */
public class UriUtils {
    /**
     * A content Uri from the app's FileProvider (authority: package name + ".fileprovider"), so
     * the camera and share targets get write or read grants for it.
     */
    public static Uri getUriForFile(Context context, File file) {
        // The authority must match the provider declared in the manifest, and file must lie under
        // one of its configured paths. Otherwise getUriForFile throws, and that exception is not
        // caught here.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** Copies the content behind uri into file; returns false when reading or writing fails. */
    public static boolean copyToFile(Context context, Uri uri, File file) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // The loop copies 8 KB at a time until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            // After a failure, file may hold a partial copy, so callers must go by the return
            // value.
            CrashReporter.getInstance().recordException(e);
            return false;
        }
    }
}
