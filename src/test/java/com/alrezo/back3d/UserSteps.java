/*
 * Shared steps for the job tests that a user or the device would take: opening the editor, handing
 * it a drawn picture, answering its feature menu, waiting, and saving screenshots. Timing is the
 * core of it. settle and nextStarted give worker threads real time and then idle the main looper.
 * letTimePass advances the shadow clock in 10 ms steps and runs a capped number of tasks per step
 * until lineOnPic.instance.isBusy has stayed false long enough. The editor steps expect the
 * editor's request queue in a set order: request 100 for the picture first, then request 400 for
 * the menu.
 */
package com.alrezo.back3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** What a user and the device do around the app in the job tests: open, pick, answer, look. */
public final class UserSteps {
    /**
     * Only static steps; no instances.
     */
    private UserSteps() {
    }

    /** Opens the editor with the intent that the feature menu starts it with. */
    public static lineOnPic openEditor() {
        Context context = RuntimeEnvironment.getApplication();
        // A plain intent with no extras, as the menu sends it.
        lineOnPic editor = Robolectric.buildActivity(lineOnPic.class, new Intent(context, lineOnPic.class)).setup().get();
        settle();
        return editor;
    }

    /** A picture as a camera makes it: a red figure on light blue, written as a PNG in the cache. */
    public static File picture(Context context, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Light blue background; the red figure drawn on top is what the cut has to separate.
        canvas.drawColor(Color.rgb(173, 216, 230));
        Paint red = new Paint();
        red.setColor(Color.RED);
        // For 400×600: a head circle centred at (200, 150) with radius 50, and a body rectangle
        // from x 133.3 to 266.7 and y 200 to 600.
        canvas.drawCircle(width / 2f, height / 4f, width / 8f, red);
        canvas.drawRect(width / 3f, height / 3f, 2 * width / 3f, height, red);
        // Every call writes the same file name in the cache, overwriting the last picture.
        File png = new File(context.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** The gallery answers the editor's pending request 100 with a 400×600 picture; the cut runs. */
    public static void pickPicture(lineOnPic editor) throws IOException {
        // The first pending request must be the picture request 100, so this has to run before
        // anything else reads the editor's queue.
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull("the editor asked for no picture", asked);
        assertEquals(100, asked.requestCode);
        File png = picture(editor, 400, 600);
        // The picture arrives as a file URI in the result's data.
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        settle();
    }

    /**
     * Next, pressed once the cut is done: the feature menu it opens (request 400) answers, and
     * the editor joins the compose step.
     */
    public static void next(lineOnPic editor) throws Exception {
        // The Next button shows only after the cut has finished, so time must pass before the
        // check.
        letTimePass();
        assertTrue("hidden: Next", editor.emphasisButton.isShown());
        editor.emphasisButton.performClick();
        letTimePass();
        answerFeatureMenu(editor);
    }

    /**
     * The feature menu that Next started (request 400), opened as the app opens it; its answer
     * goes back. Entering the compose step with a new picture may offer the cut's tutorial and
     * the purchase: the user closes what came up with its closing button.
     */
    public static void answerFeatureMenu(lineOnPic editor) throws Exception {
        ShadowActivity.IntentForResult asked = lastRequest(editor);
        assertEquals(400, asked.requestCode);
        assertEquals(FeatureSelector.class.getName(), asked.intent.getComponent().getClassName());
        ActivityController<FeatureSelector> menu = Robolectric.buildActivity(FeatureSelector.class, asked.intent);
        // Without a calling activity the menu's result would not be recorded for the editor.
        shadowOf(menu.get()).setCallingActivity(editor.getComponentName());
        menu.setup();
        letTimePass();
        // The menu answers and closes by itself, without a tap.
        assertTrue(menu.get().isFinishing());
        // Forwards whatever code and intent the menu set, unchanged.
        shadowOf(editor).receiveResult(asked.intent, shadowOf(menu.get()).getResultCode(), shadowOf(menu.get()).getResultIntent());
        // A longer quiet period than the default, so offers that come up after the compose step
        // starts are already showing.
        letTimePass(1000);
        int offer = 0;
        // Each visible dialog with a shown media3 button is saved as next-offer-0, next-offer-1
        // and so on, then closed.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            View close = shown.findViewById(R.id.btn_dialog_media3);
            if (shown.isShowing() && close != null && close.isShown()) {
                screen(shown, "next-offer-" + offer++);
                close.performClick();
            }
        }
        letTimePass();
    }

    /** The newest activity the editor started for a result; the older ones are dropped. */
    public static ShadowActivity.IntentForResult lastRequest(lineOnPic editor) {
        // the shadow keeps them newest first
        ShadowActivity.IntentForResult last = shadowOf(editor).getNextStartedActivityForResult();
        // Drains the rest of the queue, so later calls see only requests made after this one.
        while (shadowOf(editor).getNextStartedActivityForResult() != null) {
            continue;
        }
        assertNotNull("the editor started nothing", last);
        return last;
    }

    /** As letTimePass(quiet), until the editor has not been busy for 300 ms. */
    public static void letTimePass() throws InterruptedException {
        letTimePass(300);
    }

    /**
     * Time passes as the user waits: workers post back and delayed steps come due, until the
     * editor has not been busy for quiet ms. The main looper runs a bounded number of messages
     * per 10 ms, since the dashed-outline animation of the manual cut posts itself again at once
     * while it shows.
     */
    public static void letTimePass(int quiet) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // At most 600 rounds of 10 ms of clock, or 6 s; it stops after quiet/10 idle rounds in a
        // row, so the default of 300 needs 30.
        for (int i = 0, idle = 0; i < 600 && idle < quiet / 10; i++) {
            // Real sleep gives worker threads time to finish and post back.
            Thread.sleep(5);
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            // The cap of 50 tasks keeps a self-reposting animation from holding a round forever.
            for (int k = 0; k < 50 && !main.isIdle(); k++) {
                main.runOneTask();
            }
            // A single busy round resets the count; lineOnPic.instance must already exist, or this
            // throws.
            idle = lineOnPic.instance.isBusy ? 0 : idle + 1;
        }
    }

    /** The load, the cut and the render run on worker threads that post back to the main looper. */
    public static void settle() {
        // Twenty rounds of 50 ms of real time, about 1 s, each running all main-looper work that
        // is due.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting early.
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity that this one starts, waiting up to 5 s for a start that a worker posts. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // At most 100 polls of 50 ms; returns null if nothing started, and callers then fail on
        // getComponent.
        for (int i = 0; started == null && i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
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
        // Views that were never laid out have zero size, which createBitmap rejects, so each side
        // is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Resolved against the working directory; an existing file of the same name is
        // overwritten.
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A second of the display's frames: a drawer slides only as the window draws. */
    public static void frames(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // Unlike screen, there is no minimum size here, so the window must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms advance the clock by 960 ms, drawing the window after each one.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }
}
