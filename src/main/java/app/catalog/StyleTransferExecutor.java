package app.catalog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Size;

import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.gpu.GpuDelegate;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * The neural style transfer of the style filters: two TFLite models, one that turns a style
 * picture into a style vector (the predict model) and one that paints a content picture with that
 * vector (the transfer model). The editor makes it once from the two model files and closes it
 * with cancel.
 */
public class StyleTransferExecutor {
    // The sizes the two models of AppConfig take (their file names end with them).
    public static final int STYLE_IMAGE_SIZE = 256;
    /**
     * Content pictures are 384 square; the style vector holds 100 floats, 400 bytes.
     */
    public static final int CONTENT_IMAGE_SIZE = 384;
    public static final int BOTTLENECK_SIZE = 100;

    public Interpreter predictInterpreter;
    public Interpreter transferInterpreter;
    public GpuDelegate gpuDelegate;

    /**
     * useGpu runs both models on the GPU delegate, otherwise on four CPU threads. Throws when a
     * model file can't be read from the assets.
     */
    public StyleTransferExecutor(Context context, boolean useGpu, String predictModel, String transferModel) throws IOException {
        // One options object, and with it one GPU delegate, serves both interpreters.
        Interpreter.Options options = new Interpreter.Options();
        if (useGpu) {
            gpuDelegate = new GpuDelegate();
            options.addDelegate(gpuDelegate);
        } else {
            options.setNumThreads(4);
        }
        // Both models are read from the assets only, never from the files folder.
        predictInterpreter = new Interpreter(SegmentationModel.loadModel(context, predictModel, false), options);
        transferInterpreter = new Interpreter(SegmentationModel.loadModel(context, transferModel, false), options);
    }

    /** The content size the transfer model takes, which the editor scales its picture into. */
    public static Size getInputSize() {
        return new Size(CONTENT_IMAGE_SIZE, CONTENT_IMAGE_SIZE);
    }

    /**
     * Paints content, CONTENT_IMAGE_SIZE square, in the style of the asset picture styleName.
     * Returns null when that picture can't be read.
     */
    public StyleResult execute(Context context, Bitmap content, String styleName) {
        Bitmap style;
        try (InputStream in = context.getAssets().open(styleName)) {
            style = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        // Scaled to 256 x 256 whatever its shape, so a style picture that isn't square is
        // stretched.
        style = Bitmap.createScaledBitmap(style, STYLE_IMAGE_SIZE, STYLE_IMAGE_SIZE, true);
        // Both models read colour values 0..255 as 0..1.
        ByteBuffer bottleneck = ByteBuffer.allocateDirect(BOTTLENECK_SIZE * 4).order(ByteOrder.nativeOrder());
        // A mean of 0 and a std of 255 map colour values 0..255 to 0..1.
        predictInterpreter.run(SegmentationModel.toModelInput(style, 0f, 255f), bottleneck);
        bottleneck.rewind();

        ByteBuffer output = ByteBuffer.allocateDirect(CONTENT_IMAGE_SIZE * CONTENT_IMAGE_SIZE * 3 * 4).order(ByteOrder.nativeOrder());
        Map<Integer, Object> outputs = new HashMap<>();
        outputs.put(0, output);
        // Input 0 is the content picture and input 1 the style vector, in the order the transfer
        // model takes them.
        transferInterpreter.runForMultipleInputsOutputs(new Object[]{SegmentationModel.toModelInput(content, 0f, 255f), bottleneck}, outputs);
        output.rewind();
        int[] pixels = new int[CONTENT_IMAGE_SIZE * CONTENT_IMAGE_SIZE];
        // Three floats per pixel, red, green, then blue, row by row.
        for (int i = 0; i < pixels.length; i++) {
            int r = toColorValue(output.getFloat());
            int g = toColorValue(output.getFloat());
            int b = toColorValue(output.getFloat());
            pixels[i] = Color.rgb(r, g, b);
        }
        return new StyleResult(Bitmap.createBitmap(pixels, CONTENT_IMAGE_SIZE, CONTENT_IMAGE_SIZE, Bitmap.Config.ARGB_8888));
    }

    // The model's 0..1 output back to 0..255; values past either end are clipped.
    private static int toColorValue(float value) {
        // 0.5 gives 128; 1.02 gives 260, clipped to 255; -0.01 gives -3, clipped to 0.
        return Math.max(0, Math.min(255, Math.round(value * 255f)));
    }

    /** Closes both models; the editor drops the executor after this. */
    public void cancel() {
        predictInterpreter.close();
        transferInterpreter.close();
        // The delegate is closed last, after both interpreters that use it; without the GPU there
        // is none.
        if (gpuDelegate != null) {
            gpuDelegate.close();
        }
    }
}
