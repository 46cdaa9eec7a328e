package app.catalog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The file path behind a Uri, for messages that name where a file was saved. */
public class PathResolver {
    /**
     * A file Uri gives its path; a content Uri gives its MediaStore data path when the provider
     * has one, else the Uri text. A null Uri gives null.
     */
    public static String resolve(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds its path, so no provider query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // No row, or a null DATA value, falls through to the Uri text.
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return path;
                }
            }
        } catch (Exception e) {
            // A failing query is recorded and also ends in the Uri text.
            CrashReporter.getInstance().recordException(e);
        }
        return uri.toString();
    }
}
