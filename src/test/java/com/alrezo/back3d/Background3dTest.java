package com.alrezo.back3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The BACKGROUND3D editor's output and navigation jobs, driven through the editor's own methods. */
@RunWith(RobolectricTestRunner.class)
public class Background3dTest {
    @Test
    public void unpaidOutputIsMarked() throws Exception {
        lineOnPic editor = Robolectric.buildActivity(lineOnPic.class).setup().get();
        File png = new File(editor.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.handlePictureSelected(2, Uri.fromFile(png), 0);
        // the template list's first step on a pick (applyItem): the chosen template becomes the selection
        int control = editor.getControlIds(FeatureType.BACKGROUND3D)[0];
        editor.storeModeCount(editor.getColorIndices(FeatureType.BACKGROUND3D, -1, 0)[1], FeatureType.BACKGROUND3D, control);
        assertEquals(1, editor.findSelectedIndex(FeatureType.BACKGROUND3D, control));
        // no purchase rows in TemplateDatabase
        assertNotEquals(lineOnPic.MarkType.CLEAR, editor.getWatermarkMode(FeatureType.BACKGROUND3D));
    }

    @Test
    public void drawerOpensTheFeatureMenu() {
        lineOnPic editor = Robolectric.buildActivity(lineOnPic.class).setup().get();
        editor.openFeatureSelector();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(400, started.requestCode);
        assertEquals(FeatureSelector.class.getName(), started.intent.getComponent().getClassName());
    }
}
