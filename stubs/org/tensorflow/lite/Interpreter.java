package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for TensorFlow Lite's Interpreter (org.tensorflow.lite:tensorflow-lite), whose native
 * library is built for Android only, so no model runs here. It reads no model: a run copies the
 * bytes of input 0 into every output buffer of the same size (a model whose output has the shape
 * of its input, as a style transfer has, gives back its input image) and leaves every other
 * output as the caller allocated it (zeros). Only the members the app calls.
 */
public class Interpreter implements AutoCloseable {

    /** Interpreter settings; the stand-in keeps them and acts on none. */
    public static class Options {
        public int numThreads = -1;
        public List<Delegate> delegates = new ArrayList<>();

        public Options setNumThreads(int numThreads) {
            this.numThreads = numThreads;
            return this;
        }

        public Options addDelegate(Delegate delegate) {
            delegates.add(delegate);
            return this;
        }
    }

    public ByteBuffer model;
    public Options options;

    public Interpreter(ByteBuffer model, Options options) {
        this.model = model;
        this.options = options;
    }

    public void run(Object input, Object output) {
        runForMultipleInputsOutputs(new Object[]{input}, Map.of(0, output));
    }

    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        if (model == null) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
        // Arrays fail here; TensorFlow Lite also takes them.
        ByteBuffer in = ((ByteBuffer) inputs[0]).duplicate();
        in.rewind();
        for (Object output : outputs.values()) {
            ByteBuffer out = (ByteBuffer) output;
            // Mismatched sizes are skipped, where TensorFlow Lite throws.
            if (out.capacity() == in.capacity()) {
                out.rewind();
                out.put(in.duplicate());
                out.rewind();
            }
        }
    }

    @Override
    public void close() {
        model = null;
    }
}
