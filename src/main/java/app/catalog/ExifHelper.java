package app.catalog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.InputStream;

/**
 * EXIF orientation of photos: read from a content Uri and applied to a decoded bitmap. Callers
 * reach it through Companion, the way a Kotlin companion object is called from Java.
 */
public class ExifHelper {
    /**
     * One shared instance, so Java callers write ExifHelper.Companion.getOrientation(...).
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * The image's EXIF orientation tag; ORIENTATION_NORMAL when it has none or cannot be read.
         */
        public int getOrientation(Uri uri, Context context) {
            // try-with-resources closes the stream even when parsing fails, and any failure, such
            // as a missing or unreadable file, ends in the catch and reads as normal.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (Exception e) {
                return ExifInterface.ORIENTATION_NORMAL;
            }
        }

        /**
         * Orientations turned by a quarter, whose width and height swap once applied.
         */
        public boolean isRotatedSideways(int orientation) {
            return orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270
                    || orientation == ExifInterface.ORIENTATION_TRANSPOSE || orientation == ExifInterface.ORIENTATION_TRANSVERSE;
        }

        /**
         * Whether the image at uri is stored turned by a quarter, its width and height swapped.
         */
        public boolean isRotated(Context context, Uri uri) {
            return isRotatedSideways(getOrientation(uri, context));
        }

        /**
         * Undefined and normal both mean the pixels are already upright, so no new bitmap is
         * needed.
         */
        public boolean needsTransform(int orientation) {
            return orientation != ExifInterface.ORIENTATION_NORMAL && orientation != ExifInterface.ORIENTATION_UNDEFINED;
        }

        /**
         * A new bitmap turned and mirrored as the orientation says, so it shows upright.
         */
        public Bitmap applyOrientation(Bitmap bitmap, int orientation) {
            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.setRotate(180);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.setScale(1, -1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    // TRANSPOSE is a quarter turn followed by a horizontal mirror; postScale
                    // applies the mirror after the rotation.
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    // TRANSVERSE turns the other way, -90 degrees, before mirroring.
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.setRotate(-90);
                    break;
                default:
                    // Normal, undefined or unknown values return the same bitmap, not a copy, so
                    // the caller must not free it as if it were new.
                    return bitmap;
            }
            // The result takes the size of the turned bounds, so a quarter turn of 400x300 gives
            // 300x400.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
    }
}
