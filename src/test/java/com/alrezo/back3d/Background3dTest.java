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
    public void choosingATemplateLoadsItsBackgroundAndOverlay() throws Exception {
        lineOnPic editor = cutAndGoNext();
        assertEquals(lineOnPic.EditTool.merge, editor.currentTool);
        Bitmap defaultBackground = editor.background3dBitmap;
        assertNotNull(defaultBackground);
        editor.applyItem(1, FeatureType.BACKGROUND3D, editor.getColorIndices(FeatureType.BACKGROUND3D, -1, 0), editor.getControlIds(FeatureType.BACKGROUND3D)[0]);
        settle();
        // the chosen item's pair: background and its 2D overlay
        assertEquals(editor.getTemplateItems(FeatureType.BACKGROUND3D, -1)[1].primaryValue, editor.background3dX);
        assertNotSame(defaultBackground, editor.background3dBitmap);
        assertNotNull(editor.background3dBitmap2);
        assertNotNull(editor.pngObjBitmap);
    }

    @Test
    public void undoAndRedoMoveAStroke() throws Exception {
        lineOnPic editor = Robolectric.buildActivity(lineOnPic.class).setup().get();
        pick(editor);
        // the marker the user draws with
        editor.semanticMarkerButton.performClick();
        assertTrue(editor.canvasView.isMarkerEditing());
        int strokes = lineOnPic.layers2.size();
        java.util.ArrayList<android.graphics.PointF> points = new java.util.ArrayList<>();
        points.add(new android.graphics.PointF(5, 5));
        points.add(new android.graphics.PointF(20, 30));
        // as PerspectiveMaskView ends a marker stroke
        lineOnPic.addStrokeFromPoints(points);
        assertEquals(strokes + 1, lineOnPic.layers2.size());
        editor.undoButton.performClick();
        assertEquals(strokes, lineOnPic.layers2.size());
        assertEquals(1, editor.history.size());
        editor.redoButton.performClick();
        assertEquals(strokes + 1, lineOnPic.layers2.size());
        assertEquals(0, editor.history.size());
    }

    @Test
    public void resetConfirmRestoresTheMergeDefaults() throws Exception {
        lineOnPic editor = cutAndGoNext();
        // an edge size away from the default, as the edge slider leaves it
        AppConfig.mergeSoftness = 3;
        editor.resetButton.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        settle();
        assertEquals(AppConfig.getDefaultMergeSoftness(FeatureType.BACKGROUND3D), AppConfig.mergeSoftness, 0);
        assertNotEquals(3, AppConfig.mergeSoftness, 0);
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
