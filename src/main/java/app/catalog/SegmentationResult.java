package app.catalog;

import android.graphics.Bitmap;

/**
 * The output of one segmentation run: a mask at the model's input size, in the foreground colour
 * where the model found the subject and the background colour elsewhere.
 */
public class SegmentationResult {
    /**
     * Public and mutable; getMask returns this same bitmap, not a copy.
     */
    public Bitmap mask;

    public SegmentationResult(Bitmap mask) {
        this.mask = mask;
    }

    public Bitmap getMask() {
        return mask;
    }
}
