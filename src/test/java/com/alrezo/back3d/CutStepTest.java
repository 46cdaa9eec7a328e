package com.alrezo.back3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.catalog.HistoryLayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** The editor's cut step, run as a user runs it: pick, cut, markers, undo, reset, Next. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutStepTest {
    /** Each editor starts as in a fresh process: the statics that the cut step keeps are reset. */
    @Before
    @After
    public void freshProcess() {
        lineOnPic.markerMode = AppConfig.isAutoMode ? lineOnPic.SegmentMode.semantic : lineOnPic.SegmentMode.foregroundBackground;
        AppConfig.brushMode = AppConfig.isAutoMode ? 1 : 0;
        lineOnPic.layers2 = new ArrayList<>();
        // the run's counts, which decide the offers on entering the compose step
        OfferTracker.instance = null;
        OfferTracker.runStats = null;
        // the storage root is cached per process; each test has its own files
        AppUtils.rootPath = "";
        AppUtils.outputDir = null;
    }

    @Test
    public void galleryPickIsDrawnAndCut() throws Exception {
        lineOnPic editor = UserSteps.openEditor();
        UserSteps.screen(editor, "cut-1-opened");
        UserSteps.pickPicture(editor);
        UserSteps.letTimePass();
        UserSteps.screen(editor, "cut-2-picked");
        // the canvas takes the picture's size and shows it: the red figure on light blue
        assertEquals(400, editor.canvasView.getWidth());
        assertEquals(600, editor.canvasView.getHeight());
        assertEquals(Color.RED, canvasPixel(editor, 200, 500));
        assertEquals(Color.rgb(173, 216, 230), canvasPixel(editor, 20, 20));
        // the automatic cut ran and left its semantic layer
        assertTrue(editor.hasProcessed);
        assertTrue(lineOnPic.layers2.get(1).hasMats);
        // the offer counters are debug output, hidden in a release build
        assertFalse(editor.sizeLabel.isShown());
    }

    @Test
    public void cameraPickLoadsTheFileItNamed() throws Exception {
        lineOnPic editor = UserSteps.openEditor();
        shadowOf(editor.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        // no view of this build offers the camera; it is asked for as the gallery is, with the camera flag
        editor.pickImage(editor.getString(R.string.replace_subject_prompt), 2, true);
        ShadowActivity.IntentForResult asked = UserSteps.lastRequest(editor);
        assertEquals(300, asked.requestCode);
        // the camera writes its photo to the file it was given and returns only a thumbnail
        Uri output = asked.intent.getParcelableExtra("output");
        try (InputStream in = new FileInputStream(UserSteps.picture(editor, 400, 600));
             OutputStream out = editor.getContentResolver().openOutputStream(output)) {
            in.transferTo(out);
        }
        Intent thumbnail = new Intent().putExtra("data", Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888));
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, thumbnail);
        UserSteps.letTimePass();
        UserSteps.screen(editor, "cut-camera");
        assertEquals(400, editor.layers[0].bitmap.getWidth());
        assertEquals(Color.RED, canvasPixel(editor, 200, 500));
    }

    @Test
    public void cancelledPicks() throws Exception {
        // the first pick cancelled: with no picture the user goes back to the feature menu
        lineOnPic editor = UserSteps.openEditor();
        shadowOf(editor).receiveResult(UserSteps.lastRequest(editor).intent, Activity.RESULT_CANCELED, null);
        assertEquals(400, UserSteps.lastRequest(editor).requestCode);
        // a replacement cancelled: the picture in hand stays
        editor = picked();
        Bitmap before = editor.layers[0].bitmap;
        editor.navigationView.getMenu().performIdentifierAction(R.id.i_show_fps, 0);
        shadowOf(editor).receiveResult(UserSteps.lastRequest(editor).intent, Activity.RESULT_CANCELED, null);
        UserSteps.letTimePass();
        assertFalse(editor.isCropping);
        assertSame(before, editor.layers[0].bitmap);
        assertEquals(lineOnPic.EditTool.crop, editor.currentTool);
    }

    @Test
    public void drawerReplacesTheSubject() throws Exception {
        lineOnPic editor = picked();
        // the drawer's "replace the subject" item asks the gallery again
        editor.navigationView.getMenu().performIdentifierAction(R.id.i_show_fps, 0);
        ShadowActivity.IntentForResult asked = UserSteps.lastRequest(editor);
        assertEquals(100, asked.requestCode);
        File square = UserSteps.picture(editor, 300, 300);
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(square)));
        UserSteps.letTimePass();
        UserSteps.screen(editor, "cut-replaced");
        assertEquals(300, editor.canvasView.getWidth());
        assertEquals(300, editor.canvasView.getHeight());
        assertEquals(Color.RED, canvasPixel(editor, 150, 250));
    }

    @Test
    public void aPictureAlreadyCutOutIsCutWhereItIsOpaque() throws Exception {
        lineOnPic editor = UserSteps.openEditor();
        ShadowActivity.IntentForResult asked = UserSteps.lastRequest(editor);
        // a red figure on nothing
        Bitmap figure = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(figure).drawRect(100, 200, 300, 600, red);
        File png = new File(editor.getCacheDir(), "cut-out.png");
        try (OutputStream out = new FileOutputStream(png)) {
            figure.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        UserSteps.letTimePass();
        // its transparency is found, and the user is asked whether to keep it as the cut
        Dialog transparent = ShadowDialog.getLatestDialog();
        UserSteps.screen(transparent, "cut-transparent");
        transparent.findViewById(R.id.btn_dialog_positive).performClick();
        UserSteps.letTimePass();
        UserSteps.next(editor);
        assertEquals(Color.RED, editor.pngObjBitmap.getPixel(200, 400));
        assertEquals(0, Color.alpha(editor.pngObjBitmap.getPixel(50, 50)));
    }

    @Test
    public void backFromComposeChoosesTheCut() throws Exception {
        lineOnPic editor = picked();
        UserSteps.next(editor);
        assertEquals(lineOnPic.EditTool.merge, editor.currentTool);
        // back in the compose step asks how the person is cut out; the manual cut
        editor.onBackPressed();
        UserSteps.letTimePass();
        Dialog choice = ShadowDialog.getLatestDialog();
        UserSteps.screen(choice, "cut-3-choice");
        choice.findViewById(R.id.btn_dialog_negative).performClick();
        UserSteps.letTimePass();
        UserSteps.screen(editor, "cut-4-manual");
        assertEquals(lineOnPic.EditTool.crop, editor.currentTool);
        assertEquals(lineOnPic.SegmentMode.foregroundBackground, lineOnPic.markerMode);
        // the tutorial's tap target, on the anchor button, offers the same choice: the automatic cut
        press(editor.anchorButton);
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertNotEquals(choice, tutorial);
        tutorial.findViewById(R.id.btn_dialog_positive).performClick();
        UserSteps.letTimePass();
        assertEquals(lineOnPic.SegmentMode.semantic, lineOnPic.markerMode);
        assertEquals(lineOnPic.EditTool.crop, editor.currentTool);
    }

    @Test
    public void markersDrawOnTheCanvas() throws Exception {
        lineOnPic editor = picked();
        // the automatic cut's markers: the eraser (it leaves the crop quad), the semantic marker and move
        press(editor.eraserButton);
        assertEquals(lineOnPic.EditTool.eraser, editor.currentTool2);
        press(editor.semanticMarkerButton);
        int strokes = lineOnPic.layers2.size();
        stroke(editor, 100, 100, 300, 300);
        UserSteps.letTimePass();
        UserSteps.screen(editor, "cut-5-stroke");
        // the stroke is a layer, and it is drawn in the semantic marker's green over the picture
        assertEquals(strokes + 1, lineOnPic.layers2.size());
        int marked = canvasPixel(editor, 200, 200);
        assertTrue(Color.green(marked) > Color.red(marked) && Color.green(marked) > Color.blue(marked));
        UserSteps.letTimePass();
        // while a finger draws, the magnifier shows the marked picture round it, with a white cross
        View window = editor.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        float[] at = onWindow(editor, 100, 100);
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, at[0], at[1] + 5, 0));
        Bitmap held = BitmapFactory.decodeFile(UserSteps.screen(editor, "cut-5-magnifier").getPath());
        int[] circle = new int[2];
        editor.drawCanvas.getLocationInWindow(circle);
        int radius = editor.drawCanvas.circleRadius;
        assertEquals(Color.WHITE, held.getPixel(circle[0] + radius, circle[1] + radius));
        int magnified = held.getPixel(circle[0] + radius / 2, circle[1] + radius);
        assertTrue(Color.green(magnified) > Color.red(magnified) && Color.green(magnified) > Color.blue(magnified));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, at[0], at[1] + 5, 0));
        press(editor.moveButton);
        assertEquals(lineOnPic.EditTool.move, editor.currentTool2);
        // the manual cut's markers, chosen through the anchor's tutorial
        press(editor.anchorButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative).performClick();
        UserSteps.letTimePass();
        assertTrue(editor.foregroundMarkerButton.isShown());
        press(editor.backgroundMarkerButton);
        assertEquals(lineOnPic.EditTool.backgroundMarker, editor.currentTool2);
        press(editor.foregroundMarkerButton);
        stroke(editor, 50, 500, 350, 500);
        UserSteps.letTimePass();
        UserSteps.screen(editor, "cut-6-foreground");
        HistoryLayer drawn = lineOnPic.layers2.get(lineOnPic.layers2.size() - 1);
        assertEquals(CutoutMode.foreground, drawn.markerType);
        // swap turns the foreground stroke into a background one
        press(editor.swapLayersButton);
        UserSteps.letTimePass();
        assertEquals(CutoutMode.background, drawn.markerType);
        UserSteps.screen(editor, "cut-7-swapped");
    }

    @Test
    public void undoAndRedoMoveAStroke() throws Exception {
        lineOnPic editor = picked();
        press(editor.eraserButton);
        press(editor.semanticMarkerButton);
        int strokes = lineOnPic.layers2.size();
        stroke(editor, 100, 100, 300, 300);
        UserSteps.letTimePass();
        assertEquals(strokes + 1, lineOnPic.layers2.size());
        int undoable = Integer.parseInt(editor.undoButton.getTitleText());
        press(editor.undoButton);
        UserSteps.letTimePass();
        assertEquals(strokes, lineOnPic.layers2.size());
        assertEquals(1, editor.history.size());
        // the buttons count what each would move
        assertEquals(String.valueOf(undoable - 1), editor.undoButton.getTitleText());
        assertEquals("1", editor.redoButton.getTitleText());
        // the stroke's green leaves the figure, and comes back with redo
        assertEquals(Color.RED, shownPixel(editor, 200, 200));
        UserSteps.screen(editor, "cut-8-undone");
        press(editor.redoButton);
        UserSteps.letTimePass();
        assertEquals(strokes + 1, lineOnPic.layers2.size());
        assertEquals(0, editor.history.size());
        assertNotEquals(Color.RED, shownPixel(editor, 200, 200));
        // two undos and one redo: the last one undone comes back first
        press(editor.undoButton);
        press(editor.undoButton);
        assertEquals(2, editor.history.size());
        press(editor.redoButton);
        assertEquals(1, editor.history.size());
        assertEquals(strokes, lineOnPic.layers2.size());
    }

    @Test
    public void resetDialogClearsTheStrokes() throws Exception {
        lineOnPic editor = picked();
        press(editor.eraserButton);
        press(editor.semanticMarkerButton);
        stroke(editor, 100, 100, 300, 300);
        UserSteps.letTimePass();
        // in the cut step the reset button asks as the eraser's long press does
        press(editor.resetButton);
        UserSteps.letTimePass();
        Dialog ask = ShadowDialog.getLatestDialog();
        UserSteps.screen(ask, "cut-9-reset-asked");
        ask.findViewById(R.id.btn_dialog_positive).performClick();
        UserSteps.letTimePass();
        assertEquals(1, lineOnPic.layers2.size());
        assertTrue(lineOnPic.layers2.get(0).isGroup);
        assertEquals(0, editor.history.size());
        // the picture stays, without the stroke
        assertEquals(Color.RED, shownPixel(editor, 200, 200));
        UserSteps.screen(editor, "cut-10-reset");
    }

    @Test
    public void nextReachesTheComposeStep() throws Exception {
        for (boolean hold : new boolean[]{false, true}) {
            lineOnPic editor = picked();
            if (hold) {
                hold(editor.emphasisButton);
            } else {
                press(editor.emphasisButton);
            }
            UserSteps.letTimePass();
            UserSteps.answerFeatureMenu(editor);
            UserSteps.screen(editor, hold ? "cut-12-held-next" : "cut-11-next");
            assertEquals(lineOnPic.EditTool.merge, editor.currentTool);
            assertTrue(editor.bottomBar.isShown());
            assertFalse(editor.bottomBar4.isShown());
        }
    }

    @Test
    public void segmentationFallsBackToAWhiteMask() throws Exception {
        lineOnPic editor = UserSteps.openEditor();
        Bitmap picture = BitmapFactory.decodeFile(UserSteps.picture(editor, 40, 60).getPath());
        // TF with no model to run (ML Kit, the chosen type, builds none): the whole picture is
        // kept, a white mask of its size
        assertEquals(null, editor.segmentationModel);
        Bitmap white = editor.decodeWithFallback(picture, AppConfig.ModelType.TF);
        assertEquals(60, white.getHeight());
        assertEquals(AppConfig.whiteColor, white.getPixel(5, 5));
    }

    /** Opens the editor, answers its picture request as the gallery does and waits for the cut. */
    private static lineOnPic picked() throws Exception {
        lineOnPic editor = UserSteps.openEditor();
        UserSteps.pickPicture(editor);
        UserSteps.letTimePass();
        return editor;
    }

    /** A tap on a button of the editor's bars, which the user can see. */
    private static void press(ButtonTitledCtrl button) {
        assertTrue("hidden: " + button.getTitleText(), button.isShown());
        button.performClick();
    }

    /** A long press on a button the user can see. */
    private static void hold(ButtonTitledCtrl button) {
        assertTrue("hidden: " + button.getTitleText(), button.isShown());
        button.performLongClick();
    }

    /** A finger drawn across the canvas from (x1, y1) to (x2, y2) of its pixels, on the window. */
    private static void stroke(lineOnPic editor, float x1, float y1, float x2, float y2) {
        View window = editor.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        float[] at = onWindow(editor, x1, y1);
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        for (int i = 1; i <= 10; i++) {
            at = onWindow(editor, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, at[0], at[1], 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    /** Where (x, y) of the canvas's pixels lies on the window, through the zoom that fits it to the frame. */
    private static float[] onWindow(lineOnPic editor, float x, float y) {
        Matrix toWindow = new Matrix();
        editor.canvasView.transformMatrixToGlobal(toWindow);
        float[] point = {x, y};
        toWindow.mapPoints(point);
        return point;
    }

    /** The colour the window shows at (x, y) of the canvas. */
    private static int canvasPixel(lineOnPic editor, int x, int y) {
        View window = editor.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        float[] at = onWindow(editor, x, y);
        return screen.getPixel(Math.round(at[0]), Math.round(at[1]));
    }

    /**
     * The colour at (x, y) of the canvas once the change shows: the canvas rebuilds its marker
     * mask while it draws a frame, and the frame after shows the rebuilt mask.
     */
    private static int shownPixel(lineOnPic editor, int x, int y) throws InterruptedException {
        canvasPixel(editor, x, y);
        UserSteps.letTimePass();
        return canvasPixel(editor, x, y);
    }
}
