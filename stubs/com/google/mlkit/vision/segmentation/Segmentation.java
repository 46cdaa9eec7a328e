package com.google.mlkit.vision.segmentation;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for ML Kit's Segmentation (com.google.mlkit:segmentation-selfie, served only from
 * Google's own repository; its model runs on Android only). The segmenter it gives runs no model:
 * every pixel gets confidence 1, an all-person mask, of the input's size, or of the model's 256 x
 * 256 output with a raw size mask.
 */
public class Segmentation {
    public static final int RAW_MASK_SIZE = 256;

    public static Segmenter getClient(SelfieSegmenterOptions options) {
        return new Segmenter() {
            @Override
            public Task<SegmentationMask> process(InputImage image) {
                int width = options.rawSizeMask ? RAW_MASK_SIZE : image.getWidth();
                int height = options.rawSizeMask ? RAW_MASK_SIZE : image.getHeight();
                ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
                for (int i = 0; i < width * height; i++) {
                    buffer.putFloat(1f);
                }
                buffer.rewind();
                // The task is already complete here, unlike ML Kit's, which completes after the
                // model runs.
                return Tasks.forResult(new SegmentationMask(buffer, width, height));
            }

            @Override
            public void close() {
            }
        };
    }
}
