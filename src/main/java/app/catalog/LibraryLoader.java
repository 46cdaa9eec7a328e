package app.catalog;

import nu.pattern.OpenCV;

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
            System.loadLibrary("engine");
            loaded = true;
        } catch (UnsatisfiedLinkError | RuntimeException e) {
            // The caller shows the exit dialog while loaded stays false.
            loaded = false;
        }
    }
}
