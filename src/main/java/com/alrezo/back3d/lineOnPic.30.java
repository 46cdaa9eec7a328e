package com.alrezo.back3d;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.StyleTools;
import app.catalog.ActivityHost;
import app.catalog.DecorItem;
import app.catalog.HistoryLayer;
import app.catalog.ImageInput;
import app.catalog.OptionsListener;
import app.catalog.PlayerState;
import app.catalog.PrefsStore;
import app.catalog.ProcessCallback;
import app.catalog.ProcessingOptions;
import app.catalog.ProgressState;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Scalar;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public static lineOnPic instance;
    public static Mat maskMat;
    public static Mat sourceMat;
    public static Mat maskMat2;
    public static Mat resultMat;
    public static Mat edgeMat;
    public static Mat maskMat3;
    public static Mat backgroundMat;
    public static Mat resultMat2;
    public static Mat maskMat4;
    public static ArrayList<HistoryLayer> layers2 = new ArrayList<>();
    public static int selectedIndex2 = -1;
    public static MarkerMode displayMode = EffectSettings.isAutoMode ? MarkerMode.semantic : MarkerMode.foregroundBackground;
    public ButtonTitledCtrl undoButton;
    public PrefsStore prefsStore;
    public LinearLayout secondaryBar;
    public ButtonTitledCtrl redoButton;
    public PlayerState playerState;
    public int imageWidth;
    public ButtonTitledCtrl resetButton;
    public int imageHeight;
    public LinearLayout mainToolsBar;
    public LinearLayout effectsBar;
    public boolean isLoading;
    public PlayerView playerView;
    public ButtonTitledCtrl mergeButton;
    public LinearProgressIndicator progressIndicator;
    public Bitmap overlayBitmap;
    public RelativeLayout canvasContainer;
    public ButtonTitledCtrl cropButton;
    public ImageView previewView;
    public ButtonTitledCtrl eraserButton;
    public Intent chooserIntent;
    public float zoomFactor;
    public ImageView thumbnailView;
    public ButtonTitledCtrl eraserButton2;
    public Intent launchIntent;
    public int selectedIndex;
    public ButtonTitledCtrl brushButton;
    public ButtonTitledCtrl outlineButton;
    public ButtonTitledCtrl background3DButton;
    public ButtonTitledCtrl cancelButton;
    public ButtonTitledCtrl backgroundButton2;
    public ButtonTitledCtrl cutPasteButton;
    public float[] cornerPoints;
    public PerspectiveMaskView canvasView;
    public ButtonTitledCtrl dripButton;
    public ButtonTitledCtrl dripAltButton;
    public SeekbarControl primarySeekbar;
    public ButtonTitledCtrl hippoButton;
    public ButtonTitledCtrl neonButton;
    public ButtonTitledCtrl wingButton;
    public boolean autoOpenCrop;
    public ButtonTitledCtrl foregroundBackgroundButton;
    public boolean featureLoaded;
    public Toolbar toolbar;
    public ButtonTitledCtrl displayButton;
    public ButtonTitledCtrl backgroundButton;
    public ButtonTitledCtrl styleTransferButton;
    public ButtonTitledCtrl applyButton;
    public LinearLayout optionsBar;
    public ButtonTitledCtrl addButton;
    public boolean showTutorial;
    public SeekbarControl secondarySeekbar;
    public ButtonTitledCtrl embossButton;
    public float[] colorTints;
    public ButtonTitledCtrl contrastButton;
    public int[] cornerPointsI;
    public ButtonTitledCtrl emphasisButton;
    public ButtonTitledCtrl alphaButton;
    public ButtonTitledCtrl colorUpButton;
    public ButtonTitledCtrl sketchButton;
    public ButtonTitledCtrl glowButton;
    public boolean needsRefresh;
    public ButtonTitledCtrl mosaicButton;
    public ButtonTitledCtrl focusButton;
    public ButtonTitledCtrl cartoonButton;
    public ButtonTitledCtrl highlightButton;
    public TextView statusText;
    public ButtonTitledCtrl doubleExposureButton;
    public TextView titleText;
    public ButtonTitledCtrl shadowButton;
    public TextView debugLogText;
    public ButtonTitledCtrl smoothButton;
    public TextView infoText;
    public ButtonTitledCtrl bottomToolsBar;
    public TextView timeText;
    public ProgressState progressState = null;
    public ProcessingOptions processingOptions = null;
    public ArrayList<HistoryLayer> history;
    public boolean awaitingPermission;
    public DecorItem[] layerEffects;
    public boolean hasCornerPoints;
    public boolean hasCropPoints;
    public boolean previewRequested;
    public boolean isPreviewed;
    public int cropStepSize;
    public boolean isPremium;
    public EditTool currentTool2;
    public boolean accessoriesLoaded;
    public boolean accessoriesReady;
    public ImageInput[] layers;
    public boolean hasProcessed;
    public float scaleFactor3;
    public int baseRotation;
    public ProcessMode backgroundMode;
    public double elapsedSeconds;
    public boolean dripPending;

    public enum MarkerMode {
        foregroundBackground,
        outline,
        semantic
    }

    public enum EditTool {
        none,
        crop,
        merge,
        zoom,
        objectScale,
        objectRotate,
        eraser,
        foregroundMarker,
        backgroundMarker,
        move,
        objectMove,
        PicMove,
        outlineMarker,
        semanticMarker
    }

    public class StyleTransfer04Listener implements ProcessCallback {
        @Override
        public void onComplete(ProcessJob job) {
            lineOnPic pic = lineOnPic.this;
            pic.currentStyle = StyleTools.StyleType.STYLE_TRANSFER_04;
            lineOnPic.applyStyleEntry(pic, job);
            lineOnPic pic1 = lineOnPic.this;
            pic1.bindStyleView(pic1.styleView04, 4);
            lineOnPic.completeStyleEntry(lineOnPic.this, job);
        }
    }

    public class StyleTransfer03Listener implements ProcessCallback {
        @Override
        public void onComplete(ProcessJob job) {
            lineOnPic pic = lineOnPic.this;
            pic.currentStyle = StyleTools.StyleType.STYLE_TRANSFER_03;
            lineOnPic.applyStyleEntry(pic, job);
            lineOnPic pic1 = lineOnPic.this;
            pic1.bindStyleView(pic1.styleView03, 3);
            lineOnPic.completeStyleEntry(lineOnPic.this, job);
        }
    }

    public enum DripAction {
        UNDEFINED,
        DRIP_CHANGE_BACKGROUND_TEMPLATE,
        DRIP_SET_BACKGROUND_TEMPLATE_COLOR
    }

    /**
     * Runs one processing pass, chosen by metrics_after_semantic: 0 is the initial crop pass, 1
     * re-tunes one merge setting through the native bridge, and 2 builds the PNG object layers.
     * Any other value only does the mask and layer work, and only if isEditModeAllowed accepts it.
     * UI updates are posted with runOnUiThread, so this is meant to run off the main thread. The
     * final call to finishPendingAction runs on every path except the early returns.
     */
    public final void processImage(int steo, int typeOfToolPass, boolean afterAddImage, final int metrics_after_semantic, boolean isFinalPass, final boolean showResult) {
        int maskState = -1;
        long startTime = System.currentTimeMillis();
        // This is computed before needsRefresh is cleared below, so the drip refresh request
        // survives the reset.
        dripPending = needsRefresh && EffectSettings.effectType == FeatureType.DRIP;
        // For passes 1 and 2, maskMat3 is rebuilt to the same size as maskMat4. That applies only
        // to cut-and-paste when their sizes differ; otherwise it matches the working image.
        // Clearing needsRefresh here means a drip refresh is consumed once. dripPending has
        // already captured it above.
        if (metrics_after_semantic == 2 || metrics_after_semantic == 1) {
            if (EffectSettings.effectType == FeatureType.CUT_AND_PASTE && (!(maskMat3.rows() == maskMat4.rows() && maskMat3.cols() == maskMat4.cols()))) {
                maskMat3 = createMat(maskMat4.cols(), maskMat4.rows());
            } else {
                maskMat3 = createMat(layers[0].workMat.cols(), layers[0].workMat.rows());
            }
            needsRefresh = false;
        } else {
            if (metrics_after_semantic == 0) {
                long natPointer = layers[0].originalMat.getNativeObjAddr();
                // The native check classifies the original image's content into states 0 to 3.
                // Each state is acted on only when res1 holds, and states 1 and 3 also decide
                // later whether the bottom tools bar is shown.
                maskState = JniBridge.getInstance().isNonZeroMat(natPointer);
                boolean res1 = semanticModeCode() == 0
                        && !accessoriesLoaded
                        && !hasCropPoints
                        && maskState != 1
                        && displayMode == MarkerMode.foregroundBackground;
                if (res1) {
                    // Only the first pass returns early. Once hasProcessed is true, the same mask
                    // states fall through and processing continues.
                    if (maskState == 0) {
                        if (!hasProcessed) {
                            showMessage(true, "", true);
                            finishCrop(false, null);
                            return;
                        }
                    } else if (maskState == 2) {
                        if (!hasProcessed) {
                            showMessage(true, getString(R.string.no_mask_data), false);
                            return;
                        }
                    } else if (maskState == 3 && !hasProcessed && !awaitingPermission) {
                        return;
                    }
                }
                maskMat3 = createMat(layers[0].workMat.cols(), layers[0].workMat.rows());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        previewView.setVisibility(View.GONE);
                    }
                });
            }
        }
        // These corner points are captured before the flags are cleared at the end of this method.
        // The native process call receives them only while hasCornerPoints is set, and null
        // otherwise.
        if (hasCornerPoints) {
            float[] cornerPoints = new float[]{

                    canvasView.defaultPointA.x, canvasView.defaultPointA.y,

                    canvasView.defaultPointB.x, canvasView.defaultPointB.y,

                    canvasView.defaultPointC.x, canvasView.defaultPointC.y,

                    canvasView.defaultPointD.x, canvasView.defaultPointD.y
            };
            colorTints = cornerPoints;
        }

        // The perspective points are truncated to ints and taken only on the initial pass. Later
        // passes reuse the cornerPointsI from the previous capture.
        if (hasCropPoints) {
            if (metrics_after_semantic == 0) {
                int[] cornerPoints = new int[]{
                        (int) canvasView.persPointA.x, (int) canvasView.persPointA.y,
                        (int) canvasView.persPointB.x, (int) canvasView.persPointB.y,
                        (int) canvasView.persPointC.x, (int) canvasView.persPointC.y,
                        (int) canvasView.persPointD.x, (int) canvasView.persPointD.y
                };
                cornerPointsI = cornerPoints;
            }
        }
        String canvasString[] = {};
        ArrayList<String> debugCanvasLog = new ArrayList<>();
        long endTime = System.currentTimeMillis();
        debugCanvasLog.add(String.format("javaTime initMats&preReqs= %d", endTime - startTime));
        // Pass 2 allocates three fresh object Mats, all the size of the working image. Pass 1
        // later edits these same Mats in place, so pass 2 must have run before any pass-1 tuning.
        if (metrics_after_semantic == 2) {
            JniBridge.pngObjMat = createMat(layers[0].workMat.cols(), layers[0].workMat.rows());
            JniBridge.pngObjMat_2 = createMat(layers[0].workMat.cols(), layers[0].workMat.rows());
            JniBridge.pngObjMat_3 = createMat(layers[0].workMat.cols(), layers[0].workMat.rows());
            startTime = System.currentTimeMillis();
            canvasString = JniBridge.getInstance().getPNGobject(JniBridge.pngObjMat.getNativeObjAddr(),
                    JniBridge.pngObjMat_2.getNativeObjAddr(),
                    JniBridge.pngObjMat_3.getNativeObjAddr(),
                    JniBridge.backgroundMat_Other.getNativeObjAddr());

            endTime = System.currentTimeMillis();
            debugCanvasLog.add(String.format("javaTime getPNG= %d", endTime - startTime));

            // After building the PNG objects, the active tool reverts to the marker that matches
            // the semantic mode.
            currentTool2 = semanticModeCode() == 1 ? EditTool.semanticMarker : EditTool.foregroundMarker;
        } else if (metrics_after_semantic == 1 && isEditModeAllowed(metrics_after_semantic)) {
            startTime = System.currentTimeMillis();


            // Analytics are sent only at verbose log levels. The event name is built from the
            // mode's enum name, so renaming a ProcessMode constant changes the logged event.
            if (EventTracker.logLevel >= 5) {
                Bundle bundle = new Bundle();
                bundle.putString("item_name", backgroundMode.toString());
                bundle.putString("ITEM_VALUE", elapsedSeconds + "");
                ExtendedApp.logEvent("merge_bar_" + backgroundMode.name(), bundle);
            }
            // Each branch below re-tunes one output Mat from its current state and leaves the
            // others untouched. A backgroundMode that matches no branch does nothing, and the
            // debug string stays empty.
            if (backgroundMode == ProcessMode.RoundBorder) {
                canvasString = JniBridge.getInstance().changeObjPNGboundary(JniBridge.pngObjMat.getNativeObjAddr(),
                        JniBridge.pngObjMat_2.getNativeObjAddr(),
                        JniBridge.pngObjMat_3.getNativeObjAddr(),
                        EffectSettings.mergeSoftness);

            } else if (backgroundMode == ProcessMode.ShadowSmoothingSize
                    || backgroundMode == ProcessMode.ShadowDilationSize
                    || backgroundMode == ProcessMode.ShadowSmoothingMethod
                    || backgroundMode == ProcessMode.ShadowColor) {
                // OpenCV Scalars hold colors as B, G, R, so val[2], val[1], val[0] pass them in R,
                // G, B order. The same ordering applies to every color argument below. This call
                // returns no debug string.
                JniBridge.getInstance().changeObjPNG3shadow(JniBridge.pngObjMat_3.getNativeObjAddr(),
                        EffectSettings.mergeOffsetY,
                        EffectSettings.mergeOffsetX,
                        EffectSettings.mergeBlend,
                        (int) (EffectSettings.mergeColor.val[2]),
                        (int) (EffectSettings.mergeColor.val[1]),
                        (int) (EffectSettings.mergeColor.val[0])
                );
            } else if (backgroundMode == ProcessMode.AroundCurve_Thickness
                    || backgroundMode == ProcessMode.AroundCurve_Color) {
                JniBridge.getInstance().changeObjPNG2aroundCurve(JniBridge.pngObjMat_2.getNativeObjAddr(),
                        (double) (EffectSettings.mergeLevel),
                        (int) (EffectSettings.mergeShadowColor.val[2] ),
                        (int) (EffectSettings.mergeShadowColor.val[1] ),
                        (int) (EffectSettings.mergeShadowColor.val[0] )
                );
            } else if (backgroundMode == ProcessMode.SmoothF
                    || backgroundMode == ProcessMode.SmoothType) {
                int size = EffectSettings.processParams.smoothingFilterSize;
                // Double exposure shares the smoothing sliders but goes through its RGB routine
                // with the background-mode flag off. All other effects use plain PNG smoothing.
                if (EffectSettings.effectType == FeatureType.DOUBLE_EXPOSURE){
                    canvasString = JniBridge.getInstance().changeDoubleExposureOutputJustRGB(
                            JniBridge.pngObjMat.getNativeObjAddr(),
                            size,
                            EffectSettings.mergeStep,
                            (int) (EffectSettings.doubleExposureColor.val[2] ),
                            (int) (EffectSettings.doubleExposureColor.val[1] ),
                            (int) (EffectSettings.doubleExposureColor.val[0] ),
                            EffectSettings.doubleExposureMode,
                            false
                    );
                } else {
                    canvasString = JniBridge.getInstance().changeObjPNGsmoothing(
                            JniBridge.pngObjMat.getNativeObjAddr(),
                            size,
                            EffectSettings.mergeStep
                    );
                }

            } else if (backgroundMode == ProcessMode.SketchLineSmoothingSize
                    || backgroundMode == ProcessMode.SketchLineType
                    || backgroundMode == ProcessMode.SketchLineThickness
                    || backgroundMode == ProcessMode.SketchLineColor
                    || backgroundMode == ProcessMode.SketchLineThicknessForNeon1
                    || backgroundMode == ProcessMode.SketchLineThicknessForNeon2) {
                canvasString = JniBridge.getInstance().changeSketchOutputPNG2LineTune(JniBridge.pngObjMat_2.getNativeObjAddr(),
                        EffectSettings.sketchThickness,
                        EffectSettings.sketchBlend,
                        (int)(EffectSettings.sketchColor.val[2]),
                        (int)(EffectSettings.sketchColor.val[1]),
                        (int)(EffectSettings.sketchColor.val[0]),
                        EffectSettings.sketchContrast,
                        EffectSettings.sketchLevel,
                        EffectSettings.sketchPasses
                );

            } else if (backgroundMode == ProcessMode.SketchObj1Mode ||
                    backgroundMode == ProcessMode.SketchObj1ModeColor) {

                canvasString = JniBridge.getInstance().changeSketchOutputPNG1(JniBridge.pngObjMat.getNativeObjAddr(),
                        EffectSettings.sketchOffset,
                        (int)(EffectSettings.sketchObjColor.val[2]),
                        (int)(EffectSettings.sketchObjColor.val[1]),
                        (int)(EffectSettings.sketchObjColor.val[0])
                );

            } else if (backgroundMode == ProcessMode.SketchEdgeThr1 ||
                    backgroundMode == ProcessMode.SketchEdgeThr2Coeff ||
                    backgroundMode == ProcessMode.SketchBlurForEdgeExtraction) {

                canvasString = JniBridge.getInstance().changeSketchOutputPNG2EdgeExt(JniBridge.pngObjMat_2.getNativeObjAddr(),
                        EffectSettings.sketchKernelSize ,
                        EffectSettings.sketchIterations,
                        EffectSettings.sketchScale,
                        EffectSettings.sketchThickness,
                        EffectSettings.sketchBlend,
                        0,
                        EffectSettings.sketchContrast,
                        EffectSettings.sketchLevel,
                        EffectSettings.sketchPasses,
                        (int)(EffectSettings.sketchColor.val[2]),
                        (int)(EffectSettings.sketchColor.val[1]),
                        (int)(EffectSettings.sketchColor.val[0])
                );

            } else if (backgroundMode == ProcessMode.Focus
                    || backgroundMode == ProcessMode.FocusMethod) {
                canvasString = JniBridge.getInstance().changeFocusOutput(JniBridge.backgroundMat_Other.getNativeObjAddr(),
                        EffectSettings.focusRadius,
                        EffectSettings.focusMode
                );
            } else if (backgroundMode == ProcessMode.Cartoon) {
                canvasString = JniBridge.getInstance().changeCartoonOutput(JniBridge.backgroundMat_Other.getNativeObjAddr(),
                        EffectSettings.cartoonBarValue
                );
            } else if (backgroundMode == ProcessMode.MosaicResizeCoeff) {
                canvasString = JniBridge.getInstance().changeMosaicOutputMosaicSize(JniBridge.backgroundMat_Other.getNativeObjAddr(),
                        EffectSettings.mosaicSize
                );
            } else if (backgroundMode == ProcessMode.MosaicMode
                    || backgroundMode == ProcessMode.MosaicH
                    || backgroundMode == ProcessMode.MosaicS
                    || backgroundMode == ProcessMode.MosaicV) {
                canvasString = JniBridge.getInstance().changeMosaicOutput(JniBridge.backgroundMat_Other.getNativeObjAddr(),
                        EffectSettings.mosaicStart,
                        EffectSettings.mosaicSize,
                        EffectSettings.mosaicStep,
                        EffectSettings.mosaicRows,
                        EffectSettings.mosaicCols
                );
            } else if (backgroundMode == ProcessMode.GlowSmoothingD
                    || backgroundMode == ProcessMode.GlowSmoothingF) {
                canvasString = JniBridge.getInstance().changeGlowOutputSmoothingJustAlpha(JniBridge.pngObjMat.getNativeObjAddr(),
                        EffectSettings.glowCount,
                        EffectSettings.glowSpacing
                );
            } else if (backgroundMode == ProcessMode.GlowDarkness) {
                canvasString = JniBridge.getInstance().changeGlowOutputDarkness(JniBridge.backgroundMat_Other.getNativeObjAddr(),
                        EffectSettings.glowSize
                );
            } else if (backgroundMode == ProcessMode.GlowScalarColor) {
                int size = EffectSettings.processParams.smoothingFilterSize;
                // Unlike its neighbors, this call's result is not kept, so the debug text stays
                // empty for this mode.
                JniBridge.getInstance().changeGlowOutputSmoothingJustRGB(JniBridge.pngObjMat.getNativeObjAddr(),
                        size,
                        EffectSettings.mergeStep,
                        (int) (EffectSettings.glowTintColor.val[2] ),
                        (int) (EffectSettings.glowTintColor.val[1] ),
                        (int) (EffectSettings.glowTintColor.val[0] )
                );
            } else if (backgroundMode == ProcessMode.HighlightOutputSmoothingD
                    || backgroundMode == ProcessMode.HighlightOutputSmoothingF) {
                canvasString = JniBridge.getInstance().changeHighlightOutputJustAlpha(JniBridge.pngObjMat.getNativeObjAddr(),
                        EffectSettings.highlightValueA,
                        EffectSettings.highlightValueB
                );
            } else if (backgroundMode == ProcessMode.DoubleExposureAlpha1
                    || backgroundMode == ProcessMode.DoubleExposureAlpha2
                    || backgroundMode == ProcessMode.DoubleExposureSmoothingDilation
                    || backgroundMode == ProcessMode.DoubleExposureSmoothingFilterSize) {
                canvasString = JniBridge.getInstance().changeDoubleExposureOutputJustAlpha(JniBridge.pngObjMat.getNativeObjAddr(),
                        EffectSettings.doubleExposureA,
                        EffectSettings.doubleExposureB,
                        EffectSettings.doubleExposureD,
                        EffectSettings.doubleExposureC
                );
            } else if (backgroundMode == ProcessMode.DoubleExposureScalarColor
                    || backgroundMode == ProcessMode.DoubleExposureBGMode) {
                int size = EffectSettings.processParams.smoothingFilterSize;
                // The last argument is true only when the change came from the background-mode
                // control, which separates it from a color change on the same routine.
                canvasString = JniBridge.getInstance().changeDoubleExposureOutputJustRGB(
                        JniBridge.pngObjMat.getNativeObjAddr(),
                        size,
                        EffectSettings.mergeStep,
                        (int) (EffectSettings.doubleExposureColor.val[2]),
                        (int) (EffectSettings.doubleExposureColor.val[1]),
                        (int) (EffectSettings.doubleExposureColor.val[0]),
                        EffectSettings.doubleExposureMode,
                        (backgroundMode == ProcessMode.DoubleExposureBGMode)
                );
            } else if (backgroundMode == ProcessMode.ColorupMode
                    || backgroundMode == ProcessMode.ColorupPicewise
                    || backgroundMode == ProcessMode.ColorupPixelCC
                    || backgroundMode == ProcessMode.ColorupPixelPiecewisePicesSize) {
                canvasString = JniBridge.getInstance().changeColorUpOutput(JniBridge.backgroundMat_Other.getNativeObjAddr(),
                        EffectSettings.colorupHue,
                        EffectSettings.colorupSaturation,
                        EffectSettings.colorupBrightness,
                        EffectSettings.colorupContrast
                );
            }
            endTime = System.currentTimeMillis();
            debugCanvasLog.add(String.format("javaTime barFuncs= %d", endTime - startTime));
        } else {
            if (metrics_after_semantic == 0 || isEditModeAllowed(metrics_after_semantic)) {
                startTime = System.currentTimeMillis();
                // badQ is cleared before the native call so that only a failure reported by this
                // pass triggers the bad-crop message below.
                JniBridge.badQ = false;
                // maskMat is reallocated only when its size no longer matches the original image,
                // so same-sized passes reuse it. It is released after semantic passes, but the
                // size check still decides whether it is reused or reallocated.
                if (maskMat == null
                        || maskMat.rows() != layers[0].originalMat.rows()
                        || maskMat.cols() != layers[0].originalMat.cols()) {
                    maskMat = new Mat(layers[0].originalMat.rows(), layers[0].originalMat.cols(), CvType.CV_8UC4);
                }
                // The native process call needs a non-empty Mat address even when no semantic
                // input is supplied, so a 1x1 placeholder is used.
                if (resultMat2 == null || resultMat2.empty()) {
                    resultMat2 = new Mat(1, 1, CvType.CV_8UC4);
                }
                if (semanticModeCode() == 1) {
                    // If the original image already carries usable content and has no mask, it is
                    // used directly with an alpha channel added. Otherwise the semantic background
                    // is computed below.
                    if (hasLoadedImages() && (!hasMask(layers[0].originalMat) && JniBridge.getInstance().isNonZeroMat(layers[0].originalMat.getNativeObjAddr()) != 0)) {
                        Mat inputImage = new Mat(layers[0].originalMat.rows(), layers[0].originalMat.cols(), CvType.CV_8UC4);
                        layers[0].originalMat.convertTo(inputImage, CvType.CV_8UC4);
                        addAlphaChannel(inputImage).copyTo(resultMat2);
                    } else {
                        if (backgroundMat == null || backgroundMat.empty()) {
                            backgroundMat = new Mat(1, 1, CvType.CV_8UC4);
                        }
                        // Wait until the accessories have finished loading.
                        while (!accessoriesReady) {
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {
                            }
                        }
                        // The isPremium path is one-shot: it clears the flag, then paints the
                        // default color wherever the bitmap's first channel is nonzero. The rest
                        // stays fully transparent.
                        if (isPremium) {
                            isPremium = false;
                            Mat tempMat = new Mat(layers[0].bitmap.getHeight(), layers[0].bitmap.getWidth(), CvType.CV_8UC4);
                            Utils.bitmapToMat(layers[0].bitmap, tempMat);
                            Mat warpMat = new Mat(tempMat.rows(), tempMat.cols(), CvType.CV_8UC1);
                            List<Mat> sourceMats = new ArrayList<>();
                            sourceMats.add(tempMat);
                            List<Mat> destMats = new ArrayList<>();
                            destMats.add(warpMat);
                            // This maps source channel 0 to destination channel 0, which extracts
                            // the first channel as the 8-bit copy mask.
                            MatOfInt fromTo = new MatOfInt(0, 0);
                            Core.mixChannels(sourceMats, destMats, fromTo);

                            // Fill the default color wherever the bitmap's first channel is set.
                            Mat colorMat = new Mat(layers[0].bitmap.getHeight(), layers[0].bitmap.getWidth(), CvType.CV_8UC4, EffectSettings.defaultColor);

                            backgroundMat = new Mat(layers[0].bitmap.getHeight(), layers[0].bitmap.getWidth(), CvType.CV_8UC4, new Scalar(0.0, 0.0, 0.0, 0.0));
                            colorMat.copyTo(backgroundMat, warpMat);
                        } else {
                            backgroundMat = loadBitmapMat(layers[0].bitmap, EffectSettings.modelType);
                        }
                        // If the result's first channel is empty, no subject was found. The whole
                        // Mat is filled with the default color so that later steps still get
                        // full-size data, and the user is told.
                        if (isChannelEmpty(backgroundMat, 0)) {
                            backgroundMat.setTo(EffectSettings.defaultColor);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(instance, R.string.failedMLsubject, Toast.LENGTH_LONG).show();
                                }
                            });
                            EventTracker.logNoSubjectInSemanticResult(backgroundMat.cols(), backgroundMat.rows());

                        }
                        backgroundMat.copyTo(resultMat2);
                    }
                }
                // All Mats passed here by native address must be allocated before this call, and
                // the native code writes into them in place. The trailing flag enables accessory
                // handling only on the initial pass.
                canvasString = JniBridge.getInstance().process(
                        EffectSettings.processParams,
                        semanticModeCode(),
                        resultMat2.getNativeObjAddr(),
                        maskMat4.getNativeObjAddr(),
                        maskMat3.getNativeObjAddr(),
                        resultMat.getNativeObjAddr(),
                        edgeMat.getNativeObjAddr(),
                        sourceMat.getNativeObjAddr(),
                        maskMat2.getNativeObjAddr(),
                        maskMat.getNativeObjAddr(),
                        EffectSettings.brushMode,
                        PerspectiveMaskView.alphaMarker,
                        steo,
                        typeOfToolPass,
                        scaleFactor3,
                        EffectSettings.processParams.smoothingFilterSize,
                        metrics_after_semantic,
                        afterAddImage,
                        baseRotation,
                        EffectSettings.mixRatio,
                        EffectSettings.mixBias,
                        isFinalPass,
                        EffectSettings.edgeFeather,
                        autoOpenCrop,
                        featureLoaded,
                        hasCornerPoints,
                        !hasCornerPoints ? null : colorTints,
                        hasCropPoints,
                        !hasCropPoints ? null : cornerPointsI,
                        (metrics_after_semantic == 0) && accessoriesLoaded,
                        imageWidth,
                        imageHeight
                );

                endTime = System.currentTimeMillis();
                debugCanvasLog.add(String.format("javaTime JustCrop= %d", endTime - startTime));

                // resultMat2 holds native memory. It is released once the call returns, and
                // reallocated on the next pass by the empty check above.
                resultMat2.release();
                if (semanticModeCode() == 1) {
                    maskMat.release();
                }

                startTime = System.currentTimeMillis();

                // The native side reports how many crop contours exist. Java allocates one
                // placeholder MatOfPoint per contour and passes their addresses so the native code
                // can fill them. A count of zero gives an empty array.
                if (EffectSettings.brushMode == 0) {
                    // Hand the native side one placeholder Mat per crop contour to fill.
                    JniBridge.cropContours = new MatOfPoint[JniBridge.getInstance().getContourCount()];
                    long[] contours = new long[JniBridge.cropContours.length];
                    for (int z = 0; z < JniBridge.cropContours.length; z++) {
                        JniBridge.cropContours[z] = new MatOfPoint(new org.opencv.core.Point(0.0, 0.0));
                        contours[z] = JniBridge.cropContours[z].getNativeObjAddr();
                    }
                    JniBridge.getInstance().setContourMats(contours);
                }
                if (semanticModeCode() == 1) {

                    // This catches the case where the semantic background was never built on this
                    // pass. A reload that still fails is logged as an invalid case, and a reload
                    // that succeeds as a warning.
                    if (backgroundMat == null) {
                        backgroundMat = loadBitmapMat(layers[0].bitmap, EffectSettings.modelType);

                        Map<String, String> details = new HashMap<>();
                        details.put(EventTracker.BundleKeys.widthKey, layers[0].bitmap.getWidth() + "");
                        details.put(EventTracker.BundleKeys.heightKey, layers[0].bitmap.getHeight() + "");
                        if (backgroundMat == null) {
                            EventTracker.logEventWithDetails("Invalid_Case_018", details);
                        } else {
                            EventTracker.logEventWithAndroidVersion("Warning_Case_002", details);
                        }
                        if (isChannelEmpty(backgroundMat, 0)) {
                            backgroundMat.setTo(EffectSettings.defaultColor);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(instance, R.string.failedMLsubject, Toast.LENGTH_LONG).show();
                                }
                            });
                            EventTracker.logNoSubjectInSemanticResult(backgroundMat.cols(), backgroundMat.rows());
                        }
                    }
                    if (!backgroundMat.empty()) {
                        if (layers2 == null) {
                            layers2 = new ArrayList<>();
                        }
                        // Index 0 must always be the base layer. One is inserted in front if it is
                        // missing.
                        if (layers2.size() == 0 || !layers2.get(0).isBase) {
                            layers2.add(0, new HistoryLayer(true));
                        }
                        // The first semantic history layer is created only when the base layer is
                        // alone and has no nested entries. This keeps repeated passes from seeding
                        // it twice.
                        if (layers2.size() == 1 && layers2.get(0).nested.size() == 0) {
                            Mat newMask = thresholdMask(backgroundMat, 255, !EffectSettings.isEditing, new Scalar(0, 255, 0));
                            HistoryLayer selectedHistoryLayer = new HistoryLayer(
                                    true,
                                    newMask.clone(),
                                    copyMat(backgroundMat),
                                    sourceMat.clone(),
                                    maskMat2.clone(),
                                    new ArrayList<HistoryLayer>()
                            );
                            layers2.add(1, selectedHistoryLayer);
                        }

                    }
                }

                // Intermediate passes only refresh the flag state. A final pass that the native
                // side marked as bad stops here without updating tools, layers or the display.
                if (!isFinalPass) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setFlagState(semanticModeCode() != 1);
                        }
                    });
                } else if (JniBridge.badQ) {
                    showMessage(true, getString(R.string.bad_crop_img), false);
                    return;
                } else {
                    // displayWidth is set from cropStepSize only after a successful final pass.
                    EffectSettings.displayWidth = cropStepSize;

                    currentTool2 = semanticModeCode() == 1 ? EditTool.semanticMarker : EditTool.foregroundMarker;
                    displayMode = semanticModeCode() == 1 ? MarkerMode.semantic : MarkerMode.foregroundBackground;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            selectEditTool(lineOnPic.this, currentTool2);
                        }
                    });


                    // The loop stops at index 0 or at the first inactive layer, so only the
                    // unbroken active run at the end is moved. Inserting each removed layer at
                    // position 0 keeps the children in their original order, with the trailing run
                    // first and the base layer's children after it.
                    if (selectedIndex2 == 2 && layers2.size() > 0) {
                        // Move the trailing active layers and the base layer's children under a new layer.
                        ArrayList<HistoryLayer> children = new ArrayList<>();
                        for (int i = layers2.size() - 1; i > 0 && layers2.get(i).isActive; i--) {
                            HistoryLayer layer = layers2.remove(i);
                            layer.isActive = false;
                            children.add(0, layer);
                        }
                        for (int i = layers2.get(0).children.size() - 1; i >= 0; i--) {
                            HistoryLayer layer = layers2.get(0).children.remove(i);
                            layer.isActive = false;
                            children.add(0, layer);
                        }
                        HistoryLayer selectedHistoryLayer = new HistoryLayer(
                                true,
                                resultMat.clone(),
                                edgeMat.clone(),
                                sourceMat.clone(),
                                maskMat2.clone(),
                                children
                        );
                        layers2.add(selectedHistoryLayer);
                        // After its children move into the new layer, the base layer's lists are
                        // reset, so the same entries never appear twice.
                        if (layers2.get(0).isBase) {
                            layers2.get(0).children = new ArrayList<>();
                            layers2.get(0).extras = new ArrayList<>();
                            layers2.get(0).nested = new ArrayList<>();
                        }
                    }
                }
                // When accessories are loaded, every pass that reaches this point appends a
                // history snapshot and resets the base layer's lists.
                if (accessoriesLoaded) {
                    HistoryLayer selectedHistoryLayer = new HistoryLayer(
                            true,
                            resultMat.clone(),
                            edgeMat.clone(),
                            sourceMat.clone(),
                            maskMat2.clone(),
                            new ArrayList<HistoryLayer>()
                    );
                    layers2.add(selectedHistoryLayer);
                    if (layers2.get(0).isBase) {
                        layers2.get(0).children = new ArrayList<>();
                        layers2.get(0).extras = new ArrayList<>();
                        layers2.get(0).nested = new ArrayList<>();
                    }
                }
                endTime = System.currentTimeMillis();
                debugCanvasLog.add(String.format("javaTime JustCrop_after= %d", endTime - startTime));
            }
        }

        // These one-shot request flags are cleared on every pass that reaches this point, so the
        // next call starts without them unless they are set again.
        autoOpenCrop = false;
        featureLoaded = false;
        hasCornerPoints = false;
        hasCropPoints = false;

        // The lambdas below run later on the UI thread, so they receive effectively final copies
        // of the values computed here.
        final int finalMaskState = maskState;
        final String[] finalDebugCanvasLog = debugCanvasLog.toArray(new String[0]);
        final String[] finalCanvasString = canvasString;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (metrics_after_semantic == 0) {
                    hasProcessed = true;
                    // The bottom bar is shown for semantic mode or mask states 1 and 3. It is
                    // INVISIBLE rather than GONE, so the layout keeps its space.
                    bottomToolsBar.setVisibility((semanticModeCode() == 1 || finalMaskState == 3 || finalMaskState == 1) ? View.VISIBLE : View.INVISIBLE);
                    refreshCounters();
                }
                String dbgString = "";
                for (int i = 0; i < finalCanvasString.length; i++) {
                    dbgString += finalCanvasString[i];
                }
                for (int i = 0; i < finalDebugCanvasLog.length; i++) {
                    dbgString += "\r\n" + finalDebugCanvasLog[i];
                }


                debugLogText.setText(dbgString);
                if (isMergeMode() && metrics_after_semantic == 2) {
                    LayerId layerId = LayerId.NONE;
                    LayerId secondLayer;
                    boolean usePngObject;
                    boolean blurTemplate;
                    // The cases match FeatureType by declaration position, not by name, so
                    // reordering or inserting constants in FeatureType silently changes which
                    // effects take each branch here.
                    switch (EffectSettings.effectType.ordinal()) {
                        case 13:
                        case 14:
                        case 16:
                        case 18:
                        case 19:
                        case 20:
                        case 23:
                            secondLayer = LayerId.TEMPLATE;
                            usePngObject = false;
                            blurTemplate = true;
                            break;
                        case 22:
                            secondLayer = LayerId.DRIP_MASK;
                            usePngObject = false;
                            blurTemplate = true;
                            break;
                        case 0:
                        case 3:
                        case 5:
                        case 24:
                        case 25:
                            secondLayer = layerId;
                            usePngObject = true;
                            blurTemplate = false;
                            break;
                        default:
                            secondLayer = layerId;
                            usePngObject = false;
                            blurTemplate = false;
                            break;
                    }
                    // Only the PNG-object group uses PNGOBJ1 as its first layer. The other groups
                    // keep NONE there.
                    setDeferredState(usePngObject, blurTemplate, usePngObject ? LayerId.PNGOBJ1 : layerId, secondLayer);
                }
                long startTime = System.currentTimeMillis();

                applyDripChange(lineOnPic.this, metrics_after_semantic, semanticModeCode() == 1 || finalMaskState == 3 || finalMaskState == 1, showResult, DripAction.UNDEFINED);

                long endTime = System.currentTimeMillis();
                debugLogText.append(String.format("\r\njavaTime display= %d", endTime - startTime));
                if (metrics_after_semantic == 2) {
                    if (EffectSettings.effectType == FeatureType.WING) {
                        wingButton.setSelectedState(true);
                    } else if (EffectSettings.effectType == FeatureType.NEON) {
                        neonButton.setSelectedState(true);
                    } else if (EffectSettings.effectType == FeatureType.HIPPOPOTAMUS) {
                        hippoButton.setSelectedState(true);
                    } else if (hasPaidFeatures() || isCurrentModeAllowed() || EffectSettings.effectType == FeatureType.BACKGROUND3D || EffectSettings.effectType == FeatureType.WEARABLE) {
                        backgroundButton2.setSelectedState(true);
                        background3DButton.setSelectedState(false);
                        cancelButton.setSelectedState(false);
                    } else if (EffectSettings.effectType == FeatureType.CUT_AND_PASTE) {
                        cutPasteButton.setSelectedState(true);
                    } else if (EffectSettings.effectType == FeatureType.DRIP) {
                        dripButton.setSelectedState(true);
                        dripAltButton.setSelectedState(false);
                    }
                    applyCornerPoints(cornerPoints, true);
                    applyEffectMode(EffectSettings.effectType);
                }
            }
        });
        if (metrics_after_semantic == 0) {
            // A preview request stays pending only while the preview is still shown, and is
            // dropped otherwise.
            previewRequested = isPreviewed ? previewRequested : false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyButton.setSelectedState(isPreviewed);
                }
            });
        }
        finishPendingAction(metrics_after_semantic, false, true, true);

    }

}
