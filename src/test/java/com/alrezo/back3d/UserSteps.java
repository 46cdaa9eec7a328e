package com.alrezo.back3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What a user and the device do around the app in the job tests: open, pick, answer, look. */
public final class UserSteps {
    private UserSteps() {
    }

    /** Opens the editor with the intent that the feature menu starts it with. */
    public static lineOnPic openEditor() {
        Context context = RuntimeEnvironment.getApplication();
        lineOnPic editor = Robolectric.buildActivity(lineOnPic.class, new Intent(context, lineOnPic.class)).setup().get();
        settle();
        return editor;
    }

    /** A picture as a camera makes it: a red figure on light blue, written as a PNG in the cache. */
    public static File picture(Context context, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(173, 216, 230));
        Paint red = new Paint();
        red.setColor(Color.RED);
        canvas.drawCircle(width / 2f, height / 4f, width / 8f, red);
        canvas.drawRect(width / 3f, height / 3f, 2 * width / 3f, height, red);
        File png = new File(context.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** The gallery answers the editor's pending request 100 with a 400×600 picture; the cut runs. */
    public static void pickPicture(lineOnPic editor) throws IOException {
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull("the editor asked for no picture", asked);
        assertEquals(100, asked.requestCode);
        File png = picture(editor, 400, 600);
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        settle();
    }

    /** The load, the cut and the render run on worker threads that post back to the main looper. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Draws the activity's window (needs @GraphicsMode(NATIVE)) into target/screens/NAME.png. */
    public static File screen(Activity activity, String name) throws IOException {
        return screen(activity.getWindow().getDecorView(), name);
    }

    /** Draws a dialog's window into target/screens/NAME.png. */
    public static File screen(Dialog dialog, String name) throws IOException {
        return screen(dialog.getWindow().getDecorView(), name);
    }

    private static File screen(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
