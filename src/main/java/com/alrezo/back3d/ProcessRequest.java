package com.alrezo.back3d;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.catalog.CrashReporter;

/**
 * The editor's background task for a picture: it crops the bitmap off the UI thread and hands the
 * result back to the editor on the UI thread, where LAOD_PIC applies it as the new picture, SAVE
 * writes it to the gallery and SHARE opens the share chooser.
 */
public class ProcessRequest {
    public enum RequestType {
        LAOD_PIC,
        SAVE,
        SHARE,
        // A picture larger than the editor handles well, scaled to the best size (targetWidth x
        // targetHeight) and then loaded as LAOD_PIC does.
        FIND_BEST_SIZE
    }

    // One worker, so requests finish in the order they were started.
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Cleared on the UI thread when a result is posted, or by refreshState.
     */
    public static boolean running;

    // The crop rectangle; a zero width or height keeps the whole bitmap.
    public int offsetX;
    public int offsetY;
    public int cropWidth;
    public int cropHeight;
    // FIND_BEST_SIZE: the picture's size and the size it is scaled to.
    public int sourceWidth;
    public int sourceHeight;
    public int targetWidth;
    public int targetHeight;

    /**
     * A request is running while its result is not back yet; a second save or share started
     * meanwhile is dropped, so a double tap writes one file.
     */
    public void start(lineOnPic activity, int slot, Bitmap bitmap, String prefix, String path,
                      boolean resetLayers, boolean useUri, int actualWidth, int actualHeight,
                      int frameWidth, int scale, RequestType type) {
        // Loads are never dropped, so a new picture reaches the editor even while a save or share
        // is pending.
        if (running && type != RequestType.LAOD_PIC && type != RequestType.FIND_BEST_SIZE) {
            return;
        }
        running = true;
        // The crop and target fields are read when the task runs, so changing them after start
        // still affects it.
        executor.execute(() -> {
            Bitmap result = bitmap;
            try {
                // createBitmap throws if the rectangle leaves the bitmap; the catch then passes on
                // the uncropped bitmap.
                if (cropWidth > 0 && cropHeight > 0) {
                    result = Bitmap.createBitmap(bitmap, offsetX, offsetY, cropWidth, cropHeight);
                }
                // Scales the cropped result, not the source; other request types ignore the target
                // size.
                if (type == RequestType.FIND_BEST_SIZE && targetWidth > 0 && targetHeight > 0) {
                    result = Bitmap.createScaledBitmap(result, targetWidth, targetHeight, true);
                }
            } catch (Exception e) {
                CrashReporter.getInstance().recordException(e);
            }
            // Final copy so the UI-thread lambda can capture it, since result is reassigned above.
            Bitmap output = result;
            activity.runOnUiThread(() -> {
                // Cleared before dispatch, so a save or share started from these handlers is not
                // dropped.
                running = false;
                switch (type) {
                    case LAOD_PIC:
                    case FIND_BEST_SIZE:
                        activity.applyProcessedBitmap(resetLayers, useUri, output, false, actualWidth, actualHeight, false, 4, slot);
                        break;
                    case SAVE:
                        activity.saveImageAsync(output, null, prefix, null);
                        break;
                    case SHARE:
                        activity.shareBitmap(output);
                        break;
                }
            });
        });
    }

    /**
     * Called when the editor resumes: a request whose activity went away never reports back, so
     * it must not keep later saves and shares out.
     */
    public static void refreshState() {
        running = false;
    }
}
