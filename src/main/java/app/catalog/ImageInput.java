package app.catalog;

import android.graphics.Bitmap;
import android.net.Uri;

import org.opencv.core.Mat;

/**
 * One picked picture of the editor (layers[i]): where it came from, its scaled bitmap, its
 * matrices for the native passes and the masks made from it.
 */
public class ImageInput {
    public Uri uri;
    /** The picture as loaded and scaled for the editor. */
    public Bitmap bitmap;
    /** The picture as prepared for its layer slot; rebuilt when it is null. */
    public Bitmap image;
    /** The drawn outline of a collage cell, used as that cell's mask. */
    public Bitmap outlineBitmap;
    public Object content;
    /** The picture as a matrix for the native passes; the editor fills these in place. */
    public Mat mat = new Mat();
    /**
     * Each Mat starts empty and holds native memory, so release must free it.
     */
    public Mat maskMat = new Mat();
    public Mat alphaMat = new Mat();
    public Mat objectMat = new Mat();
    public Mat pendingMat = new Mat();
    /** The marker strokes and the overlay as 32-bit matrices for the cut pass. */
    public Mat inputMat = new Mat();
    public Mat resultMat = new Mat();
    /** Detected faces, four x, y corners each, and the one the wearable is placed on. */
    public float[][] facePoints;
    public int selectedFace;
    public boolean initialized;

    public int getWidth() {
        // Zero while no picture is loaded, so size math must guard against dividing by it.
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    /**
     * Called after uri changed: what was made from the former picture no longer fits, so it is
     * dropped and made again from the new one.
     */
    public void refresh() {
        // The bitmap and the matrices are kept here; only release drops them.
        image = null;
        outlineBitmap = null;
        content = null;
        facePoints = null;
        selectedFace = 0;
        initialized = false;
    }

    /**
     * Frees the native matrices and drops the bitmaps of a slot that is no longer used.
     */
    public void release() {
        Mat[] mats = {mat, maskMat, alphaMat, objectMat, pendingMat, inputMat, resultMat};
        for (Mat m : mats) {
            if (m != null) {
                m.release();
            }
        }
        // Nulled after freeing, so a second release skips them.
        mat = maskMat = alphaMat = objectMat = pendingMat = inputMat = resultMat = null;
        bitmap = null;
        // refresh resets the derived state, and uri is cleared after it.
        refresh();
        uri = null;
    }
}
