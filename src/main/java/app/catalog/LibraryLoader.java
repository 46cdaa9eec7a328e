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
            // libengine.so is found through java.library.path.
            try {
                System.loadLibrary("engine");
            } catch (UnsatisfiedLinkError e) {
                // Another class loader (another Robolectric sandbox) holds it: this one loads its
                // own copy, as OpenCV's loadLocally does.
                loadCopy("engine");
            }
            loaded = true;
        } catch (UnsatisfiedLinkError | RuntimeException | IOException e) {
            // The caller shows the exit dialog while loaded stays false.
            loaded = false;
        }
    }

    public static void loadCopy(String name) throws IOException {
        for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
            File library = new File(dir, System.mapLibraryName(name));
            if (library.exists()) {
                File copy = File.createTempFile(name, ".so");
                copy.deleteOnExit();
                Files.copy(library.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.load(copy.getPath());
                return;
            }
        }
        throw new UnsatisfiedLinkError(name);
    }
}
