package app.catalog;

import android.graphics.Bitmap;

/**
 * The output of one style transfer run: the styled picture at the model's content size
 * (StyleTransferExecutor.CONTENT_IMAGE_SIZE square), which the editor crops to the part its input
 * filled.
 */
public class StyleResult {
    /**
     * 384 x 384 when execute made it.
     */
    public Bitmap bitmap;

    public StyleResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
