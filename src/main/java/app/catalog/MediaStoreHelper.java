package app.catalog;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.alrezo.back3d.R;

/**
 * Gallery entries for saved pictures: an entry is inserted as pending, the picture is written to
 * its Uri, and publishing clears the pending flag so the gallery shows it. Below Android 10
 * there is no pending flag, and publishing has nothing to update.
 */
public class MediaStoreHelper {
    /**
     * Inserts an image entry named name in Pictures/<app name> and returns its Uri, or null when
     * the insert fails. values is kept by the caller for publish.
     */
    public static Uri insertImage(Context context, String name, String mimeType, ContentValues values) {
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.app_name));
            // Other apps don't see the entry until publish.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
        }
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void publish(Context context, ContentValues values, Uri uri) {
        values.clear();
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            context.getContentResolver().update(uri, values, null, null);
        }
    }
}
