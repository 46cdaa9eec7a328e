package app.catalog;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.alrezo.back3d.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A rendered video of the video features: the encoder writes it to outputPath in the work folder;
 * save copies it into the gallery, and prepare/getUri hand it to the share chooser.
 */
public class VideoClip {
    /**
     * A null value, or a path whose file is missing, means there is no clip to save or share.
     */
    public String outputPath;
    // The gallery entry of the last save.
    public Uri savedUri;

    /**
     * This is a shallow copy, so both clips name the same file. The carried-over savedUri makes
     * save on the copy return true at once.
     */
    public VideoClip copy() {
        VideoClip clip = new VideoClip();
        clip.outputPath = outputPath;
        clip.savedUri = savedUri;
        return clip;
    }

    /**
     * The folder name under the cache (cache true) or files folder, created when missing; with
     * name null, the cache or files folder itself.
     */
    public static File getWorkDir(Context context, boolean cache, String name) {
        File root = cache ? context.getCacheDir() : context.getFilesDir();
        File dir = name == null ? root : new File(root, name);
        // The result of mkdirs is ignored. It is also false when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    /**
     * Copies the clip into Movies/<app name> through MediaStore; false when there is no clip or
     * the copy fails. Every caller passes overwrite false, which keeps an earlier saved copy.
     */
    public boolean save(Context context, boolean overwrite) {
        if (outputPath == null || !new File(outputPath).exists()) {
            return false;
        }
        if (savedUri != null && !overwrite) {
            return true;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, new File(outputPath).getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // RELATIVE_PATH is only recognised from API 29 on, so older devices get no app subfolder.
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_MOVIES + "/" + context.getString(R.string.app_name));
        }
        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the provider refuses the entry, and nothing has been copied at
        // that point.
        if (uri == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(outputPath);
             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
            return false;
        }
        // This is set only after the whole copy succeeded, so a failed save is tried again on the
        // next call.
        savedUri = uri;
        return true;
    }

    /** The gallery entry that save made, or null before a save. */
    public Uri getOutput(Context context) {
        return savedUri;
    }

    /** Share needs the rendered file only; false when there is none. */
    public boolean prepare(Context context, boolean overwrite) {
        // The overwrite flag is ignored.
        return outputPath != null && new File(outputPath).exists();
    }

    /**
     * outputPath must be non-null, because new File(null) throws NullPointerException. Call
     * prepare first.
     */
    public Uri getUri(Context context) {
        return UriUtils.getUriForFile(context, new File(outputPath));
    }
}
