package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvException;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Stand-in for OpenCV's Android Utils (org.opencv.android.Utils), which OpenCV ships only for
 * Android. It converts between a Bitmap and a Mat in RGBA order (CV_8UC4), as the Android one
 * does, with only the conversions the app calls.
 */
public class Utils {

    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        bitmapToMat(bmp, mat, false);
    }

    /**
     * mat becomes a CV_8UC4 RGBA Mat of the bitmap's size. Without unPremultiplyAlpha its colours
     * are premultiplied by alpha, as the Android one copies the bitmap's premultiplied memory.
     */
    public static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        // getPixels gives unpremultiplied ARGB colours.
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            rgba[i * 4] = (byte) (color >> 16);
            rgba[i * 4 + 1] = (byte) (color >> 8);
            rgba[i * 4 + 2] = (byte) color;
            rgba[i * 4 + 3] = (byte) (color >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
        if (!unPremultiplyAlpha) {
            Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2mRGBA);
        }
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        matToBitmap(mat, bmp, false);
    }

    /**
     * mat must be the bitmap's size and CV_8UC1 (gray), CV_8UC3 (RGB) or CV_8UC4 (RGBA). A
     * CV_8UC4 Mat is taken as premultiplied unless premultiplyAlpha asks to premultiply it.
     */
    public static void matToBitmap(Mat mat, Bitmap bmp, boolean premultiplyAlpha) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        if (mat.dims() != 2 || mat.rows() != height || mat.cols() != width) {
            throw new CvException("Utils.matToBitmap: the Mat and the Bitmap differ in size");
        }
        Mat rgba = new Mat();
        if (mat.type() == CvType.CV_8UC1) {
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_GRAY2RGBA);
        } else if (mat.type() == CvType.CV_8UC3) {
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGB2RGBA);
        } else if (mat.type() == CvType.CV_8UC4) {
            // setPixels takes unpremultiplied colours and premultiplies them itself.
            if (premultiplyAlpha) {
                mat.copyTo(rgba);
            } else {
                Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_mRGBA2RGBA);
            }
        } else {
            throw new CvException("Utils.matToBitmap: the Mat is not CV_8UC1, CV_8UC3 or CV_8UC4");
        }
        byte[] bytes = new byte[width * height * 4];
        rgba.get(0, 0, bytes);
        rgba.release();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (bytes[i * 4 + 3] & 0xff) << 24 | (bytes[i * 4] & 0xff) << 16
                    | (bytes[i * 4 + 1] & 0xff) << 8 | (bytes[i * 4 + 2] & 0xff);
        }
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
