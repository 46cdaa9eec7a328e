package com.google.mlkit.vision.segmentation;

import java.nio.ByteBuffer;

/**
 * Stand-in for ML Kit's SegmentationMask (com.google.mlkit:segmentation-selfie): one float per
 * pixel, row by row, the confidence 0 to 1 that the pixel belongs to the person.
 */
public class SegmentationMask {
    public ByteBuffer buffer;
    public int width;
    public int height;

    public SegmentationMask(ByteBuffer buffer, int width, int height) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
