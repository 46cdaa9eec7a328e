package app.catalog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Size;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutionException;

/**
 * The ML Kit person segmentation of the cut-out step, the default model type (MLK). The editor
 * makes a new one before each MLK attempt and falls back to TF when segment gives null.
 */
public class MlkitSegmenter {
    // The selfie model works on a 256 x 256 picture.
    public static final int INPUT_SIZE = 256;

    public static Size getInputSize() {
        return new Size(INPUT_SIZE, INPUT_SIZE);
    }

    /**
     * Returns a grey mask of the bitmap's size whose level is the confidence that the pixel is
     * the person (white = sure), for the editor to cut at its threshold. detectorMode is an ML Kit
     * mode (the editor passes 2, SelfieSegmenterOptions.SINGLE_IMAGE_MODE); rawSizeMask asks for
     * the mask at the model's own size, which is then scaled to the bitmap. Gives null when the
     * segmenter fails. Must run off the main thread.
     */
    public Bitmap segment(Context context, Bitmap bitmap, int detectorMode, boolean rawSizeMask) {
        // The client and its options are built for each call, so detectorMode and rawSizeMask may
        // differ between calls.
        SelfieSegmenterOptions.Builder builder = new SelfieSegmenterOptions.Builder().setDetectorMode(detectorMode);
        if (rawSizeMask) {
            builder.enableRawSizeMask();
        }
        Segmenter segmenter = Segmentation.getClient(builder.build());
        try {
            // Tasks.await blocks until the mask is ready and throws on the main thread; rotation 0
            // means the bitmap is taken upright.
            SegmentationMask mask = Tasks.await(segmenter.process(InputImage.fromBitmap(bitmap, 0)));
            // One float per mask pixel, row by row, each a confidence from 0 to 1; every getFloat
            // moves to the next pixel.
            ByteBuffer confidences = mask.getBuffer();
            int[] pixels = new int[mask.getWidth() * mask.getHeight()];
            for (int i = 0; i < pixels.length; i++) {
                // A confidence of 0.5 gives level 128, and 1.0 gives 255.
                int level = Math.round(confidences.getFloat() * 255f);
                pixels[i] = Color.rgb(level, level, level);
            }
            Bitmap result = Bitmap.createBitmap(pixels, mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
            // Only a mask whose size differs from the bitmap is scaled, with filtering, so its
            // edges stay soft.
            if (result.getWidth() != bitmap.getWidth() || result.getHeight() != bitmap.getHeight()) {
                result = Bitmap.createScaledBitmap(result, bitmap.getWidth(), bitmap.getHeight(), true);
            }
            return result;
        } catch (ExecutionException | InterruptedException e) {
            return null;
        } finally {
            // Closed on every path, the failing ones too, since each call makes its own client.
            segmenter.close();
        }
    }
}
