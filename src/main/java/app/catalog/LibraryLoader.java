package app.catalog;

import nu.pattern.OpenCV;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Loads the editor's native libraries: OpenCV's Java bindings and the image engine behind
 * JniBridge. loaded turns true only once both are in, so a failed load can be tried again.
 */
public class LibraryLoader {
    public static boolean loaded = false;

    public static void load() {
        try {
            // loadLocally extracts the library for this machine from OpenCV's jar and loads it
            // for this class loader, which also holds under Robolectric's sandbox.
            OpenCV.loadLocally();
            loadEngine();
            loaded = true;
        } catch (UnsatisfiedLinkError | RuntimeException | IOException e) {
            // The caller shows the exit dialog while loaded stays false.
            loaded = false;
        }
    }

    /**
     * libengine.so is found through java.library.path. A native library loads into one class
     * loader only, so where another one holds it already (another Robolectric sandbox, one per
     * graphics mode), a copy of it is loaded, as OpenCV's loadLocally does.
     */
    public static void loadEngine() throws IOException {
        try {
            // A second load of the library into another class loader throws UnsatisfiedLinkError,
            // which leads to the copy below.
            System.loadLibrary("engine");
        } catch (UnsatisfiedLinkError e) {
            for (String dir : System.getProperty("java.library.path").split(File.pathSeparator)) {
                File engine = new File(dir, System.mapLibraryName("engine"));
                if (engine.exists()) {
                    // A fresh temp file has its own path, which the JVM treats as a different
                    // library; deleteOnExit removes it when the JVM ends.
                    File copy = File.createTempFile("engine", ".so");
                    copy.deleteOnExit();
                    Files.copy(engine.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    System.load(copy.getPath());
                    return;
                }
            }
            // No copy was found on any path, so the original error goes up to load, which catches
            // it.
            throw e;
        }
    }
}
