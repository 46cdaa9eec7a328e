/*
 * Sizing, decoding and resizing helpers for images from content URIs, resources and byte arrays.
 * fitDimensions does the aspect-ratio math, and getFittedQuad and getCenteredQuad turn its result
 * into eight-float corner lists; fitDimensions reads the shared AppConfig.selectedStyleIndex.
 * Stream decodes go through decodeAndClose. loadScaledBitmap decodes an image, then
 * transformBitmap swaps the target size for sideways orientations and hands the work to
 * resizeBitmap. Failures go to CrashReporter and come back as null or a negative code rather than
 * as an exception.
 */
package com.alrezo.back3d.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build.VERSION;
import android.webkit.MimeTypeMap;

import com.alrezo.back3d.AppConfig;
import com.alrezo.back3d.lineOnPic;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.catalog.CrashReporter;
import app.catalog.DisplayUtils;
import app.catalog.ExifHelper;
import app.catalog.ImageSize;

public class BitmapUtils {

    /**
     * Scales both sides by one factor, kx = maxWidth/width or ky = maxHeight/height, so the aspect
     * ratio holds, and truncates the results to int. Example: 200x100 into 100x100 gives kx 0.5,
     * ky 1 and kx*height 50. The selected type keeps kx, giving 100x50. Any other type takes ky,
     * giving 200x100.
     */
    public static ImageSize fitDimensions(float width, float height, float maxWidth, float maxHeight, int type) {
        float kx = maxWidth / width;
        float ky = maxHeight / height;
        // a type equal to selectedStyleIndex fits inside the bounds, any other type fills them
        if (kx * height <= maxHeight ? type != AppConfig.selectedStyleIndex : type == AppConfig.selectedStyleIndex) {
            kx = ky;
        }
        return new ImageSize((int) (width * kx), (int) (height * kx));
    }

    /**
     * quad lists its x,y corners as top-left, top-right, bottom-left, bottom-right, so
     * quad[2]-quad[0] is the box width and quad[5]-quad[1] its height; the result uses the same
     * order. Passing selectedStyleIndex forces the fit-inside case, and the image is centred in
     * the box. Example: a 400x200 image in the box 0,0 to 100,100 at scale 1 fits to 100x50, with
     * top 25 and bottom 75.
     */
    public static float[] getFittedQuad(float imageWidth, float imageHeight, float[] quad, float scale) {
        float width = quad[2] - quad[0];
        float height = quad[5] - quad[1];
        ImageSize size = fitDimensions(imageWidth, imageHeight, width * scale, height * scale, AppConfig.selectedStyleIndex);
        float newWidth = (float) size.getWidth();
        float newHeight = (float) size.getHeight();
        float left = ((width - newWidth) / 2.0f) + quad[0];
        float top = ((height - newHeight) / 2.0f) + quad[1];
        float right = left + newWidth;
        float bottom = top + newHeight;
        return new float[]{left, top, right, top, left, bottom, right, bottom};
    }

    /**
     * Works like getFittedQuad, but the box is the whole container from the origin and the
     * caller's type picks fit or fill. With fill, the size can exceed the container, so left and
     * top go negative and the overflow is centred.
     */
    public static float[] getCenteredQuad(float imageWidth, float imageHeight, float containerWidth, float containerHeight, float scale, int type) {
        ImageSize size = fitDimensions(imageWidth, imageHeight, containerWidth * scale, containerHeight * scale, type);
        float newWidth = (float) size.getWidth();
        float newHeight = (float) size.getHeight();
        float left = (containerWidth - newWidth) / 2.0f;
        float top = (containerHeight - newHeight) / 2.0f;
        float right = left + newWidth;
        float bottom = top + newHeight;
        return new float[]{left, top, right, top, left, bottom, right, bottom};
    }

    /**
     * A null color skips eraseColor, leaving the bitmap as Bitmap.createBitmap made it.
     */
    public static Bitmap createBitmap(int width, int height, Integer color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (color != null) {
            bitmap.eraseColor(color.intValue());
        }
        return bitmap;
    }

    /**
     * Only the header is decoded, so the returned Options carry outWidth, outHeight and
     * outMimeType and no pixels are allocated. A URI that cannot be opened gives null.
     */
    public static Options getImageBounds(Context context, Uri uri) {
        try {
            Options options = new Options();
            options.inJustDecodeBounds = true;
            decodeAndClose(context.getContentResolver().openInputStream(uri), options);
            return options;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
            return null;
        }
    }

    /**
     * Returns the pixel count times DisplayUtils.bytesPerPixel() divided by one million; for
     * example, 4000x3000 at 4 bytes gives 48.0. On failure it logs an event chosen by type (0 or
     * anything else) and returns a negative code: -1 when there is no positive size, -2 when the
     * URI cannot be opened, -3 for other exceptions. Callers must check for a value below zero.
     */
    public static float getMegapixels(Context context, Uri uri, int type) {
        int errorCode;
        try {
            Options o = new Options();
            o.inJustDecodeBounds = true;
            decodeAndClose(context.getContentResolver().openInputStream(uri), o);
            if (o.outHeight <= 0 || o.outWidth <= 0) {
                errorCode = -1;
            } else {
                return o.outWidth * o.outHeight * DisplayUtils.bytesPerPixel() / 1E06F;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
            errorCode = -2;
        } catch (Exception e2) {
            e2.printStackTrace();
            CrashReporter.getInstance().recordException(e2);
            errorCode = -3;
        }
        Map<String, String> eventProp = new HashMap<>();
        eventProp.put(EventTracker.BundleKeys.indexKey, "" + errorCode);
        if (type == 0) {
            EventTracker.logEventWithDetails("Invalid_Case_029", eventProp);
        } else {
            EventTracker.logEventWithDetails("Invalid_Case_030", eventProp);
        }
        return errorCode;
    }

    /**
     * Draws the resource at its intrinsic size. That width and height must be positive, because
     * Bitmap.createBitmap rejects any other size.
     */
    public static Bitmap drawableToBitmap(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Below API 21 the drawable is wrapped and given its own state with mutate() before it is
        // sized and drawn.
        if (VERSION.SDK_INT < 21) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes at full size with no sampling, reads the EXIF orientation and lets transformBitmap
     * size and orient the result. A URI that cannot be opened gives null.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri, int expectedWidth, int expectedHeight) {
        try {
            Bitmap b = decodeAndClose(context.getContentResolver().openInputStream(uri), null);
            int orientation = ExifHelper.Companion.getOrientation(uri, context);
            return transformBitmap(b, expectedWidth, expectedHeight, orientation);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
            return null;
        }
    }

    /**
     * When the URL has no extension, the whole string is treated as a format name and matched
     * case-insensitively against PNG, JPEG, WEBP or jpg, so a bare "png" or "JPEG" also resolves.
     * Returns null when nothing matches.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension == null || extension.length() == 0) {
            if (url.equalsIgnoreCase(CompressFormat.PNG.toString())) {
                extension = "png";
            } else if (url.equalsIgnoreCase(CompressFormat.JPEG.toString())) {
                extension = "jpeg";
            } else if (url.equalsIgnoreCase("jpg")) {
                extension = "jpg";
            } else if (url.equalsIgnoreCase(CompressFormat.WEBP.toString())) {
                extension = "webp";
            }
        }
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Needs outWidth and outHeight from a bounds decode, and reqWidth must be nonzero.
     * inSampleSize becomes the largest power of two not above outWidth/reqWidth, and the density
     * pair adds a ratio scale on top. Example: 3000 wide with reqWidth 1000 gives a ratio of 3, a
     * sample of 2 and a density of 2/3, so the image decodes at 1500 and scales to 1000.
     */
    public static Options calculateSampleOptions(Context context, int reqWidth, int reqHeight, Options options) {
        options.inJustDecodeBounds = false;
        int inSampleSize = 1;
        int width = options.outWidth / reqWidth;
        options.inSampleSize = 1;
        options.inDensity = 1;
        options.inTargetDensity = 1;
        while (inSampleSize * 2 <= width) {
            inSampleSize *= 2;
            options.inSampleSize = inSampleSize;
        }
        // A ratio that is not a power of two keeps the leftover factor as density. A ratio of
        // exactly 1 instead scales to the requested height or width, chosen by the editor frame's
        // orientation or else the screen's.
        if (inSampleSize != width) {
            options.inTargetDensity = inSampleSize;
            options.inDensity = width;
        } else if (width == 1) {
            boolean newScheme = false;
            if (context instanceof lineOnPic) {
                lineOnPic mEditor = lineOnPic.instance;
                if (mEditor.frameHeight > mEditor.frameWidth) {
                    newScheme = true;
                }
            } else if (DisplayUtils.displayMetrics.heightPixels > DisplayUtils.displayMetrics.widthPixels) {
                newScheme = true;
            }
            options.inTargetDensity = newScheme ? reqHeight : reqWidth;
            options.inDensity = newScheme ? options.outHeight : options.outWidth;
        }
        // If the sampled size still exceeds either bound, the density is reset for the tighter
        // side, overriding the values above. Example: 3000x3000 with req 1000x500 samples to
        // 1500x1500. Since 1500*500 is not above 1500*1000, height limits, and the scale of
        // 500/1500 gives 500x500.
        int sampledWidth = options.outWidth / inSampleSize;
        int sampledHeight = options.outHeight / inSampleSize;
        if (sampledWidth > reqWidth || sampledHeight > reqHeight) {
            if (sampledWidth * reqHeight > sampledHeight * reqWidth) {
                options.inTargetDensity = reqWidth;
                options.inDensity = sampledWidth;
            } else {
                options.inTargetDensity = reqHeight;
                options.inDensity = sampledHeight;
            }
        }
        return options;
    }

    /**
     * On null it retries once with default options, so the fallback drops any sampling, density or
     * premultiply setting and may come back larger. Both decodes failing logs 023. A successful
     * retry on API above 23 logs 024. dbIndex tells the calling decode sites apart in the event.
     */
    public static Bitmap decodeByteArraySafe(byte[] data, int start, int byteCount, Options options, int dbIndex) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, start, byteCount, options);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeByteArray(data, start, byteCount, new Options());
            Map<String, String> eventProp = new HashMap<>();
            eventProp.put(EventTracker.BundleKeys.featureNameKey, AppConfig.effectType.toString() + "");
            eventProp.put(EventTracker.BundleKeys.indexKey, dbIndex + "");
            if (bitmap == null) {
                EventTracker.logEventWithDetails("Invalid_Case_023", eventProp);
            } else if (VERSION.SDK_INT > 23) {
                EventTracker.logEventWithDetails("Invalid_Case_024", eventProp);
            }
        }
        return bitmap;
    }

    /**
     * Same retry and logging as decodeByteArraySafe, for a resource id, with its own event names
     * and no index.
     */
    public static Bitmap decodeResourceSafe(Resources res, int id, Options options) {
        Bitmap bitmap = BitmapFactory.decodeResource(res, id, options);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(res, id, new Options());
            Map<String, String> eventProp = new HashMap<>();
            eventProp.put(EventTracker.BundleKeys.featureNameKey, AppConfig.effectType.toString() + "");
            if (bitmap == null) {
                EventTracker.logEventWithDetails("Invalid_Case_021", eventProp);
            } else if (VERSION.SDK_INT > 23) {
                EventTracker.logEventWithDetails("Invalid_Case_022", eventProp);
            }
        }
        return bitmap;
    }

    /**
     * Keeps the aspect ratio and scales the area to about targetArea*targetWidth*targetHeight.
     * Example: 400x100 with a 200x200 target and area 0.5 gives sqrt(20000/40000) ≈ 0.707, so
     * 282x70.
     */
    public static ImageSize scaleToArea(float originalWidth, float originalHeight, float targetWidth, float targetHeight, float targetArea) {
        float scale = (float) Math.sqrt((double) ((targetArea * targetWidth * targetHeight) / (originalWidth * originalHeight)));
        return new ImageSize((int) (originalWidth * scale), (int) (originalHeight * scale));
    }

    /**
     * The requested size is upright. For sideways orientations, width and height are swapped
     * before resizing, and expectedWidth ends up holding the resize height. Example: a 1080x1920
     * request resizes to 1920x1080 before applyOrientation runs.
     */
    public static Bitmap transformBitmap(Bitmap bitmap, int expectedWidth, int expectedHeight, int orientation) {
        try {
            boolean sideways = ExifHelper.Companion.isRotatedSideways(orientation);
            int targetWidth;
            if (sideways) {
                targetWidth = expectedHeight;
            } else {
                targetWidth = expectedWidth;
            }
            if (!sideways) {
                expectedWidth = expectedHeight;
            }
            if (ExifHelper.Companion.needsTransform(orientation)) {
                return ExifHelper.Companion.applyOrientation(resizeBitmap(bitmap, targetWidth, expectedWidth), orientation);
            }
            return resizeBitmap(bitmap, targetWidth, expectedWidth);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
            return null;
        }
    }

    /**
     * setPolyToPoly maps the four source corners onto the four target corners, a plain axis scale,
     * so src is stretched to exactly base x height without keeping its aspect ratio. Any
     * exception, including one from a null src, returns null.
     */
    public static Bitmap resizeBitmap(Bitmap src, int base, int height) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(base, height, src.getConfig());
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setFlags(7);
            Matrix matrix = new Matrix();
            float[] dst = new float[]{0.0f, 0.0f, (float) base, 0.0f, 0.0f, (float) height, (float) base, (float) height};
            matrix.setPolyToPoly(new float[]{0.0f, 0.0f, (float) src.getWidth(), 0.0f, 0.0f, (float) src.getHeight(), (float) src.getWidth(), (float) src.getHeight()}, 0, dst, 0, 4);
            canvas.drawBitmap(src, matrix, paint);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
            return null;
        }
    }

    /**
     * The finally closes the stream even if decoding throws. A close failure is only printed.
     */
    private static Bitmap decodeAndClose(InputStream in, Options options) {
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
