/*
 * Follows a cold start. It checks what the application object set up before the test ran, then
 * runs the splash and takes the intent it starts to build the menu, then takes the menu's next
 * start to build the editor, so every hop uses the intent the app produced itself.
 */
package com.alrezo.back3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Locale;

/**
 * The start: the application sets up the locale, the default fonts and analytics; the launcher
 * schedules the background job and opens the feature menu, which selects BACKGROUND3D and opens
 * the editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void startReachesTheEditor() throws Exception {
        Host.installPlayServices();
        Context app = RuntimeEnvironment.getApplication();
        // ExtendedApp ran before the test: English for the WORLD build (the host's default is en_US)
        assertEquals(new Locale("en"), Locale.getDefault());
        // Typefaces can't be compared directly, so each font is compared by the width of the same
        // sample text; equal widths show SERIF was replaced by Shabnam.
        assertEquals(width(Typeface.createFromAsset(app.getAssets(), "fonts/Shabnam.ttf")), width(Typeface.SERIF), 0);
        assertEquals(width(Typeface.createFromAsset(app.getAssets(), "fonts/Shabnam-Bold.ttf")), width(Typeface.DEFAULT_BOLD), 0);
        // A width different from plain sans-serif shows DEFAULT was replaced as well.
        assertNotEquals(width(Typeface.create("sans-serif", Typeface.NORMAL)), width(Typeface.DEFAULT), 0);
        assertNotNull(ExtendedApp.analytics);
        // a new user who bought nothing
        assertTrue(ExtendedApp.isFirstUse);
        assertFalse(ExtendedApp.isPurchaser);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // getPendingJob returns null when no job has that id, and the next line would then throw.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(409);
        assertEquals(DeepJobService.class.getName(), job.getService().getClassName());
        // The splash finishes itself once it has started the menu.
        assertTrue(splash.isFinishing());
        Intent menu = shadowOf(splash).getNextStartedActivity();
        assertEquals(FeatureSelector.class.getName(), menu.getComponent().getClassName());

        Activity selector = Robolectric.buildActivity(FeatureSelector.class, menu).setup().get();
        // Runs everything posted to the main looper, including the menu's move to the editor.
        shadowOf(Looper.getMainLooper()).idle();
        UserSteps.screen(selector, "start_menu");
        Intent editor = UserSteps.nextStarted(selector);
        assertEquals(lineOnPic.class.getName(), editor.getComponent().getClassName());

        lineOnPic activity = Robolectric.buildActivity(lineOnPic.class, editor).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        UserSteps.screen(activity, "start_editor");
        assertEquals(FeatureType.BACKGROUND3D, AppConfig.effectType);
        assertNotNull(activity.findViewById(R.id.canvas_draw_area));
    }

    /**
     * Measures a fixed sample string; the callers treat equal widths, with a delta of 0, as the
     * same font.
     */
    private static float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        return paint.measureText("Back 3D 0123");
    }
}
