package app.catalog;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;

import org.tensorflow.lite.Interpreter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The TF person segmentation of the cut-out step (model type TF, and the fallback when ML Kit
 * fails): a DeepLab TFLite model that scores every label for each pixel of a square picture. A
 * pixel whose best label is not the background label is the subject. lineOnPic.createSegmenter
 * builds it from the settings' model file and mask colours.
 */
public class SegmentationModel {
    // The DeepLab models of the settings take a 257 x 257 picture and score the 21 PASCAL labels.
    public static final int INPUT_SIZE = 257;
    public static final int LABEL_COUNT = 21;
    // Colour values 0..255 go to the model as -1..1.
    public static final float IMAGE_MEAN = 127.5f;
    public static final float IMAGE_STD = 127.5f;

    public Interpreter interpreter;
    public int foregroundColor;
    public int backgroundColor;
    public int backgroundLabel;

    /**
     * customModel reads modelFile from the app's files folder instead of the bundled assets;
     * backgroundLabel is the label that counts as background (0 in the PASCAL labels). Throws when
     * the model file can't be read.
     */
    public SegmentationModel(Context context, boolean customModel, String modelFile, int foregroundColor, int backgroundColor, int backgroundLabel) throws IOException {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.backgroundLabel = backgroundLabel;
        // Four CPU threads for inference.
        interpreter = new Interpreter(loadModel(context, modelFile, customModel), new Interpreter.Options().setNumThreads(4));
    }

    /** The model's input size, which the editor scales the picture into before run. */
    public static Size getInputSize() {
        return new Size(INPUT_SIZE, INPUT_SIZE);
    }

    /**
     * input must be INPUT_SIZE square. The mask has the same size, in foregroundColor where the
     * best label is not backgroundLabel and backgroundColor elsewhere; on equal scores the lower
     * label wins.
     */
    public SegmentationResult run(Bitmap input) {
        // One float per label per pixel: 257 x 257 x 21 x 4 = 5,548,116 bytes. It is direct and in
        // native order, as TFLite reads buffers.
        ByteBuffer scores = ByteBuffer.allocateDirect(INPUT_SIZE * INPUT_SIZE * LABEL_COUNT * 4).order(ByteOrder.nativeOrder());
        interpreter.run(toModelInput(input, IMAGE_MEAN, IMAGE_STD), scores);
        // The scores are read from the start, one pixel's 21 labels after another, row by row.
        scores.rewind();
        int[] pixels = new int[INPUT_SIZE * INPUT_SIZE];
        for (int i = 0; i < pixels.length; i++) {
            int best = 0;
            // Label 0 starts as best; the strict > below keeps the lower label on a tie.
            float bestScore = scores.getFloat();
            for (int label = 1; label < LABEL_COUNT; label++) {
                float score = scores.getFloat();
                if (score > bestScore) {
                    best = label;
                    bestScore = score;
                }
            }
            // A backgroundLabel outside 0..20 never matches, so every pixel becomes foreground.
            pixels[i] = best == backgroundLabel ? backgroundColor : foregroundColor;
        }
        return new SegmentationResult(Bitmap.createBitmap(pixels, INPUT_SIZE, INPUT_SIZE, Bitmap.Config.ARGB_8888));
    }

    public void close() {
        interpreter.close();
    }

    /**
     * The picture as the float RGB tensor a TFLite image model reads, row by row, each colour
     * value turned into (value - mean) / std.
     */
    public static ByteBuffer toModelInput(Bitmap bitmap, float mean, float std) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Three floats per pixel: 12 bytes, so 792,588 bytes for 257 x 257. Alpha is dropped.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 3 * 4).order(ByteOrder.nativeOrder());
        for (int pixel : pixels) {
            // Red, green, then blue. With mean and std 127.5, 0 gives -1, 255 gives 1 and 128
            // about 0.004; with mean 0 and std 255, 255 gives 1.
            buffer.putFloat((((pixel >> 16) & 0xFF) - mean) / std);
            buffer.putFloat((((pixel >> 8) & 0xFF) - mean) / std);
            buffer.putFloat(((pixel & 0xFF) - mean) / std);
        }
        // Rewound so the interpreter reads from the first value.
        buffer.rewind();
        return buffer;
    }

    /** Reads a model file from the assets, or from the app's files folder when fromFiles. */
    public static ByteBuffer loadModel(Context context, String name, boolean fromFiles) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A missing file or asset throws IOException to the caller; the stream is closed either
        // way.
        try (InputStream in = fromFiles ? new FileInputStream(new File(context.getFilesDir(), name)) : context.getAssets().open(name)) {
            byte[] chunk = new byte[65536];
            int n;
            while ((n = in.read(chunk)) > 0) {
                bytes.write(chunk, 0, n);
            }
        }
        // The whole file is read into memory first because its size is not known beforehand; the
        // model then goes into a direct, native-order buffer for TFLite.
        ByteBuffer model = ByteBuffer.allocateDirect(bytes.size()).order(ByteOrder.nativeOrder());
        model.put(bytes.toByteArray());
        model.rewind();
        return model;
    }
}
