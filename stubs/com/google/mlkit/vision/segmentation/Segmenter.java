package com.google.mlkit.vision.segmentation;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;

/**
 * Stand-in for ML Kit's Segmenter (com.google.mlkit:segmentation-selfie). Only what the app calls.
 */
public interface Segmenter extends Closeable {
    Task<SegmentationMask> process(InputImage image);

    @Override
    void close();
}
