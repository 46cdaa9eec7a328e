package app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * A photo taken with the phone held sideways carries an EXIF quarter turn; the editor reads it
 * and turns the picture upright, so its width and height swap.
 */
@RunWith(RobolectricTestRunner.class)
// The manifest's ExtendedApp is not in the build yet, so a plain Application hosts the test.
@Config(application = android.app.Application.class)
public class ExifHelperTest {
    /**
     * The smallest JPEG that carries an orientation: start, one EXIF segment whose only tag is
     * the orientation, end.
     */
    public static byte[] jpegWithOrientation(int orientation) {
        return new byte[]{
                (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0x00, 0x22, 'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0x00, 0x2A, 0x00, 0x00, 0x00, 0x08,
                0x00, 0x01, 0x01, 0x12, 0x00, 0x03, 0x00, 0x00, 0x00, 0x01, 0x00, (byte) orientation, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, (byte) 0xFF, (byte) 0xD9};
    }

    @Test
    public void sidewaysPhotoIsTurnedUpright() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "sideways.jpg");
        Files.write(file.toPath(), jpegWithOrientation(ExifInterface.ORIENTATION_ROTATE_90));

        int orientation = ExifHelper.Companion.getOrientation(Uri.fromFile(file), context);
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, orientation);
        assertTrue(ExifHelper.Companion.isRotatedSideways(orientation));
        assertTrue(ExifHelper.Companion.needsTransform(orientation));

        Bitmap upright = ExifHelper.Companion.applyOrientation(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), orientation);
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
    }

    @Test
    public void uprightPhotoIsLeftAsItIs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "upright.jpg");
        Files.write(file.toPath(), jpegWithOrientation(ExifInterface.ORIENTATION_NORMAL));

        int orientation = ExifHelper.Companion.getOrientation(Uri.fromFile(file), context);
        assertFalse(ExifHelper.Companion.needsTransform(orientation));
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        assertTrue(photo == ExifHelper.Companion.applyOrientation(photo, orientation));
    }
}
