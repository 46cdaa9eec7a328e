package org.tensorflow.lite.gpu;

import java.io.Closeable;

import org.tensorflow.lite.Delegate;

/**
 * Stand-in for TensorFlow Lite's GPU delegate (org.tensorflow.lite:tensorflow-lite-gpu), which
 * needs an Android GPU. It holds no native delegate: the stand-in Interpreter runs on its own.
 */
public class GpuDelegate implements Delegate, Closeable {

    public GpuDelegate() {
    }

    @Override
    public long getNativeHandle() {
        // Always 0, unlike TensorFlow Lite's nonzero handle.
        return 0;
    }

    @Override
    public void close() {
    }
}
