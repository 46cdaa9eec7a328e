package com.alrezo.back3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher opens the feature menu, which selects BACKGROUND3D and opens the editor. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startReachesTheEditor() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent menu = shadowOf(splash).getNextStartedActivity();
        assertEquals(FeatureSelector.class.getName(), menu.getComponent().getClassName());

        Activity selector = Robolectric.buildActivity(FeatureSelector.class, menu).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(selector).getNextStartedActivity();
        assertEquals(lineOnPic.class.getName(), editor.getComponent().getClassName());

        lineOnPic activity = Robolectric.buildActivity(lineOnPic.class, editor).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FeatureType.BACKGROUND3D, AppConfig.effectType);
        assertNotNull(activity.findViewById(R.id.canvas_draw_area));
    }
}
