package com.alrezo.back3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;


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

    @Test
    public void savingWritesTheImage() throws Exception {
        lineOnPic editor = cutAndGoNext();
        shadowOf(editor.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowContentResolver resolver = shadowOf(editor.getContentResolver());
        editor.saveResult();
        settle();
        // a JPEG entry in the gallery, and the success message only comes when its bytes went out
        assertEquals("image/jpeg", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals(editor.getString(2131820675).replace("app", editor.getString(R.string.app_name)), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingSendsTheImage() throws Exception {
        lineOnPic editor = cutAndGoNext();
        shadowOf(editor.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        editor.shareWithWatermarkCheck();
        settle();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(200, started.requestCode);
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Picks a picture as the gallery returns it, lets the automatic cut run, then "Next" (request 400). */
    private lineOnPic cutAndGoNext() throws Exception {
        lineOnPic editor = Robolectric.buildActivity(lineOnPic.class).setup().get();
        pick(editor);
        editor.openFeatureSelector();
        editor.onActivityResult(400, Activity.RESULT_OK, new Intent().putExtra("featureIndex", FeatureType.BACKGROUND3D.Val()));
        settle();
        return editor;
    }

    /** Returns a picture as the gallery does and lets the automatic cut run. */
    private static void pick(lineOnPic editor) throws Exception {
        File png = new File(editor.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // onCreate asked for the subject picture (slot 2)
        assertEquals(100, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        editor.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        settle();
        assertTrue(editor.hasProcessed);
    }

    /** The load, the cut and the render run on worker threads that post back to the main looper. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
