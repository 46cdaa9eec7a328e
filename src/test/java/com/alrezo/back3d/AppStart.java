/*
 * Walks the app's screens one by one: each activity is built from its intent, taken through setup,
 * printed and drawn into a PNG, and the first activity of the app that it started becomes the next
 * intent. The set of class names already seen ends the walk on a repeat. A screen that started
 * nothing of the app's also ends it.
 */
package com.alrezo.back3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's start, run only by the README's start command (its name keeps it out of the test
 * suite): on a host that holds Play services (Host), opens the launcher that the manifest
 * declares, follows each activity of the app that one starts, prints each one reached and saves
 * its screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // the device the app runs on: a phone with Play services
        Host.installPlayServices();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Set<String> seen = new HashSet<>();
        File dir = new File("target/screens");
        dir.mkdirs();
        // seen.add returns false for a class already visited, so a loop such as A to B to A stops
        // after B instead of cycling.
        while (intent != null && seen.add(intent.getComponent().getClassName())) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the work that setup posted to the main thread, so the drawn screen shows its
            // result.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("reached " + type.getName());
            View screen = activity.getWindow().getDecorView();
            // A view that was never laid out measures 0 by 0, and createBitmap rejects zero sizes,
            // so such a screen becomes a 1 by 1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, type.getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // the next screen is the first that this one started and that belongs to the app
            Intent next;
            do {
                // Intents with no component, or with another package's component, are skipped;
                // null means nothing is left and ends the walk.
                next = UserSteps.nextStarted(activity);
            } while (next != null && (next.getComponent() == null || !context.getPackageName().equals(next.getComponent().getPackageName())));
            intent = next;
        }
    }
}
