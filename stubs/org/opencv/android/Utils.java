package org.opencv.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.core.CvException;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import java.nio.ByteBuffer;

/**
 * Stand-in for OpenCV's Android Utils (org.opencv.android.Utils), which OpenCV ships only for
 * Android. As the Android one does, it copies the bitmap's own memory (premultiplied, unless the
 * bitmap is marked otherwise) to and from a CV_8UC4 Mat in RGBA order, with only the conversions
 * the app calls.
 */
public class Utils {

    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        bitmapToMat(bmp, mat, false);
    }

    /**
     * mat becomes a CV_8UC4 RGBA Mat of the bitmap's size holding the bitmap's memory; with
     * unPremultiplyAlpha its colours are divided by alpha.
     */
    public static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        // Any config is copied to ARGB_8888 here; OpenCV takes only ARGB_8888 and RGB_565 and
        // throws on the rest.
        if (bmp.getConfig() != Bitmap.Config.ARGB_8888) {
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, false);
        }
        ByteBuffer memory = ByteBuffer.allocate(bmp.getByteCount());
        bmp.copyPixelsToBuffer(memory);
        mat.create(bmp.getHeight(), bmp.getWidth(), CvType.CV_8UC4);
        mat.put(0, 0, memory.array());
        if (BLUE_FIRST) {
            Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGRA2RGBA);
        }
        if (unPremultiplyAlpha) {
            Imgproc.cvtColor(mat, mat, Imgproc.COLOR_mRGBA2RGBA);
        }
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        matToBitmap(mat, bmp, false);
    }

    /**
     * mat must be the bitmap's size and CV_8UC1 (gray), CV_8UC3 (RGB) or CV_8UC4 (RGBA); it is
     * copied into the bitmap's memory as it is, or with premultiplyAlpha multiplied by alpha first.
     */
    public static void matToBitmap(Mat mat, Bitmap bmp, boolean premultiplyAlpha) {
        if (mat.dims() != 2 || mat.rows() != bmp.getHeight() || mat.cols() != bmp.getWidth()) {
            throw new CvException("Utils.matToBitmap: the Mat and the Bitmap differ in size");
        }
        Mat rgba = new Mat();
        if (mat.type() == CvType.CV_8UC1) {
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_GRAY2RGBA);
        } else if (mat.type() == CvType.CV_8UC3) {
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGB2RGBA);
        } else if (mat.type() == CvType.CV_8UC4) {
            if (premultiplyAlpha) {
                Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGBA2mRGBA);
            } else {
                mat.copyTo(rgba);
            }
        } else {
            throw new CvException("Utils.matToBitmap: the Mat is not CV_8UC1, CV_8UC3 or CV_8UC4");
        }
        if (BLUE_FIRST) {
            Imgproc.cvtColor(rgba, rgba, Imgproc.COLOR_RGBA2BGRA);
        }
        byte[] memory = new byte[bmp.getWidth() * bmp.getHeight() * 4];
        rgba.get(0, 0, memory);
        rgba.release();
        bmp.copyPixelsFromBuffer(ByteBuffer.wrap(memory));
    }

    /** Whether this host keeps a bitmap's pixels in B, G, R, A byte order rather than Android's R, G, B, A. */
    private static final boolean BLUE_FIRST = blueFirst();

    private static boolean blueFirst() {
        Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        probe.setPixel(0, 0, Color.BLUE);
        ByteBuffer memory = ByteBuffer.allocate(4);
        probe.copyPixelsToBuffer(memory);
        return memory.get(0) != 0;
    }
}
