package app.catalog;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * File reading and writing for downloaded and cached templates.
 */
public class FileUtils {
    public static byte[] readBytes(File file) throws IOException {
        // Loads the whole file into memory at once.
        return Files.readAllBytes(file.toPath());
    }

    /**
     * The file named name in the folder dir of the app's private files, which is made if missing.
     */
    public static File getFile(Context context, String dir, String name) {
        File folder = new File(context.getFilesDir(), dir);
        // The result of mkdirs is ignored; a folder that cannot be made shows up only when the
        // returned file is written.
        folder.mkdirs();
        return new File(folder, name);
    }

    /**
     * Returns false, and logs the error, when the file cannot be written.
     */
    public static boolean writeToFile(byte[] data, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            CrashReporter.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Reads until the buffer is full or the stream ends, and returns the number of bytes read.
     */
    public static int readFully(InputStream input, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int read = input.read(buffer, total, buffer.length - total);
            // read returns -1 at end of stream. A short read is not the end, so the loop asks
            // again for the rest.
            if (read < 0) {
                break;
            }
            total += read;
        }
        return total;
    }
}
