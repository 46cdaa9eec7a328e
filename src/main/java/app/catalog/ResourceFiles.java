package app.catalog;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Raw resources copied out to files, for the players and encoders that read a path.
 */
public class ResourceFiles {
    /**
     * A single static holder, so callers write ResourceFiles.Companion.copyToFile(...).
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * Copies the raw resource resId to folder/name.extension in the cache (the folder made
         * when missing, an earlier copy overwritten) and returns the file's path; null when the
         * copy fails.
         */
        public String copyToFile(Context context, int resId, String name, String extension, String folder) {
            File file = new File(VideoClip.getWorkDir(context, true, folder), name + "." + extension);
            try (InputStream in = context.getResources().openRawResource(resId);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                // read gives -1 at the end; 8192-byte chunks keep memory use flat for large
                // resources.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return file.getPath();
            } catch (Exception e) {
                // Any failure, a missing resource included, is recorded and gives null.
                CrashReporter.getInstance().recordException(e);
                return null;
            }
        }
    }
}
