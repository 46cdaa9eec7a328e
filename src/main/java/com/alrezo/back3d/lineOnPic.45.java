package com.alrezo.back3d;

import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.catalog.ActivityHost;
import app.catalog.CrashReporter;
import app.catalog.HistoryLayer;
import app.catalog.OptionsListener;
import app.catalog.PrefsStore;
import app.catalog.ProcessCallback;
import app.catalog.ProcessingOptions;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.alrezo.back3d.tools.EffectType;
import java.util.ArrayList;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {

    public static Mat maskMat;
    public static Mat maskMat2;

    public static int selectedIndex2 = -1;
    /**
     * This is evaluated once, when the class is initialised. A later change to
     * EffectSettings.isAutoMode does not update it unless it is assigned again.
     */
    public static SegmentMode markerMode = (EffectSettings.isAutoMode) ? SegmentMode.semantic : SegmentMode.foregroundBackground;
    public static Mat sourceMat;
    public ButtonTitledCtrl anchorButton;
    public LinearLayout bottomBar;
    public boolean busyFlag;
    public SeekbarControl aroundCurveThicknessSeek;
    public SeekbarControl backgroundColorSeekbar, blurSeekbar, opacitySeekbar, brightnessSeekbar;
    public boolean backgroundChanged;
    public com.alrezo.back3d.EditParam backgroundMode;

    public SeekbarControl roundBorderSeek;
    public SeekbarControl intensitySeekbar;

    public SeekbarControl alphaSeek;

    public SeekbarControl brightnessSeekbar2;

    public SeekbarControl glowDarknessSeek;
    public SeekbarControl alphaBar;
    public SeekbarControl doubleExposureAlpha1Seek;
    public SeekbarControl doubleExposureAlpha2Seek;
    public SeekbarControl doubleExposureSmoothingSizeSeek;
    public SeekbarControl colorupPiecewiseSeek;
    public SeekbarControl colorupPixelCcSeek;
    public SeekbarControl colorupPixelPiecewiseSizeSeek;

    public ButtonTitledCtrl backgroundButton;
    public Bitmap bgBitmap;
    public ButtonTitledCtrl alphaButton;
    public ButtonTitledCtrl colorButton2;
    public ButtonTitledCtrl eraserButton2;
    public ButtonTitledCtrl colorUpButton2;
    public ButtonTitledCtrl sketchButton;
    public ButtonTitledCtrl background3DButton, backgroundButton3;
    public int cachedHeight;
    public LinearLayout colorOptionContainer;
    public ButtonTitledCtrl colorButton;
    public int cachedWidth;
    public ButtonTitledCtrl bottomToolsBar;
    public ButtonTitledCtrl backButton;
    public ButtonTitledCtrl brushButton;
    public SeekbarControl brushSizeSeek;
    public ButtonTitledCtrl contrastButton;
    public double elapsedSeconds;
    public SeekbarControl alphaSeekbar;
    public SeekbarControl auxSeekbarTwo;
    public ButtonTitledCtrl applyButton;
    public ButtonTitledCtrl cancelButton;
    public ButtonTitledCtrl aroundCurveColorButton;
    public TextView debugLogText;
    public TextView debugText2, statusText2, statusText3;
    public SeekbarControl blurSeekbar2;
    public ImageView previewImage;
    public LinearProgressIndicator progressIndicator;
    public RelativeLayout rootLayout;

    public ButtonTitledCtrl eraserButton;
    public int currentStep;
    public ButtonTitledCtrl backgroundColorButton;
    public SeekbarControl smoothingSeekbar, sizeSeekbar, sizeSeekbar2, sizeSeekbar3;
    public boolean isProcessing;
    public PlayerView playerView;
    public SeekbarControl blurSeek;
    public boolean extraPixelTypeActive;

    public boolean edgeDirty;
    public ButtonTitledCtrl aroundCurveButton;

    public boolean fillColorChanged;
    public SeekbarControl blendSeekbar;

    public SeekbarControl mosaicSSeek;
    public SeekbarControl opacitySeek;
    public boolean objectDirty;


    public boolean doubleExposureColorActive;
    public boolean doubleExposureBgModeActive;
    public ArrayList<HistoryLayer> history;

    public boolean hasSelection;

    public boolean glowColorActive;

    public boolean featherEnabled;
    public int columnCount;
    public TextView hintText;
    public int frameCount3;


    public boolean grayscaleDirty;

    public boolean focusMethodActive;


    public boolean isBusy;
    public boolean hasChanges;
    public boolean hasChanges2;
    public boolean hasPendingRun;
    public boolean isBusy2;
    public SeekbarControl sketchBlurForEdgeSeek;
    public ButtonTitledCtrl emphasisButton, eraserButton3;

    public boolean aroundCurveColorActive;
    public boolean isBackgroundChanged;
    public boolean isDirty;
    public PrefsStore billing;
    public boolean busy3;


    public ButtonTitledCtrl bloomButton;
    public ButtonTitledCtrl extraButton;
    public ButtonTitledCtrl dodgeButton;
    public ButtonTitledCtrl fitButton;
    public ButtonTitledCtrl burnButton;
    public ProcessingOptions dialogHelper;
    public ButtonTitledCtrl embossButton;
    public SeekbarControl eraserSizeBar;
    public ButtonTitledCtrl firstTab;

    public ButtonTitledCtrl mergeButton;
    /**
     * This callback handles selection of style-transfer entry 34. The current filter is set before
     * the entry is applied, then the style view is bound and the callback registered.
     */
    public class StyleTransfer34Listener implements ProcessCallback {

        @Override
        public void apply(UiAction processOptions) {
            lineOnPic.this.currentFilter = EffectType.STYLE_TRANSFER_34;
            lineOnPic.applyStyleEntry(lineOnPic.this, processOptions);
            lineOnPic.this.bindStyleView(lineOnPic.this.styleView34, 34);
            lineOnPic.setCallback(lineOnPic.this, processOptions);
        }
    }

    /**
     * Runs applyGeometry off the UI thread. taskMode decides whether the busy overlay or a delayed
     * preview refresh is used, and whether a queued effect runs again afterwards.
     */
    public class RenderTask extends AsyncTask<Void, Void, Void> {
        public boolean forceFlag;
        public boolean forceRedraw;
        public int mainArg;
        public int subArg;
        public boolean skipFlag;
        public int taskMode;

        /**
         * The arguments are passed unchanged to applyGeometry in the same order.
         */
        public RenderTask(int arg1, int arg2, boolean flag, int mode, boolean skip, boolean redraw) {
            this.mainArg = arg1;
            this.subArg = arg2;
            this.forceFlag = flag;
            this.taskMode = mode;
            this.skipFlag = skip;
            this.forceRedraw = redraw;
        }

        @Override
        public Void doInBackground(Void[] params) {
            // A positive value lowers the thread's priority below the default of 0, so rendering
            // yields to the UI thread.
            android.os.Process.setThreadPriority(9);
            lineOnPic.applyGeometry(lineOnPic.this, this.mainArg, this.subArg, this.forceFlag, this.taskMode, this.skipFlag, this.forceRedraw);
            // This flag is cleared on the worker thread, after applyGeometry returns.
            lineOnPic.this.grayscaleDirty = false;
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // isBusy is cleared before the checks below, so a run requested from here is not
            // treated as blocked by this task.
            lineOnPic.this.isBusy = false;
            super.onPostExecute(result);
            // The overlay stays up after a semantic-mode render unless the user is editing or a
            // redraw was forced, so a later step can keep it showing.
            if (lineOnPic.markerMode != SegmentMode.semantic || EffectSettings.isEditing || this.forceRedraw) {
                showBusyOverlay(lineOnPic.this, false, null);
            }

            // Each case clears a control's "pending" state only when the value just rendered
            // (elapsedSeconds) still equals the current setting. If the user moved the control
            // again while the task ran, the values differ and the control stays marked, so the
            // newer value is not treated as applied.
            switch (lineOnPic.this.backgroundMode) {
                case ExtraPixelCount:
                    // Seekbar cases also require the bar to be non-null and idle, so a bar the
                    // user is still dragging keeps tracking.
                    if (lineOnPic.this.blurSeekbar2 != null && lineOnPic.this.blurSeekbar2.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.processParams.extraPixelCount) {
                        lineOnPic.this.blurSeekbar2.setTracking(false);
                    }
                    break;

                case ExtraPixelType:
                    if (lineOnPic.this.extraPixelTypeActive && lineOnPic.this.elapsedSeconds == EffectSettings.processParams.extraPixelType) {
                        lineOnPic.this.extraPixelTypeActive = false;
                    }
                    break;


                case SmoothF:
                    if (lineOnPic.this.smoothingSeekbar != null && lineOnPic.this.smoothingSeekbar.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.processParams.smoothingFilterSize) {
                        lineOnPic.this.smoothingSeekbar.setTracking(false);
                    }
                    break;
                case SmoothType:
                    if (lineOnPic.this.edgeDirty && lineOnPic.this.elapsedSeconds == EffectSettings.mergeStep) {
                        lineOnPic.this.edgeDirty = false;
                    }
                    break;
                case RoundBorder:
                    if (lineOnPic.this.roundBorderSeek != null && lineOnPic.this.roundBorderSeek.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.mergeSoftness) {
                        lineOnPic.this.roundBorderSeek.setTracking(false);
                    }
                    break;
                case ShadowSmoothingSize:
                    if (lineOnPic.this.brushSizeSeek != null && lineOnPic.this.brushSizeSeek.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.mergeOffsetY) {
                        lineOnPic.this.brushSizeSeek.setTracking(false);
                    }
                    break;
                case ShadowDilationSize:
                    if (lineOnPic.this.opacitySeek != null && lineOnPic.this.opacitySeek.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.mergeOffsetX) {
                        lineOnPic.this.opacitySeek.setTracking(false);
                    }
                    break;
                case ShadowSmoothingMethod:
                    if (lineOnPic.this.objectDirty && lineOnPic.this.elapsedSeconds == EffectSettings.mergeBlend) {
                        lineOnPic.this.objectDirty = false;
                    }
                    break;
                case ShadowColor:
                    // Colour settings are held as scalars in reverse channel order: val[2] is red,
                    // val[1] green and val[0] blue. They are packed into an ARGB int and widened
                    // to double so they can be compared with elapsedSeconds. For example, val =
                    // {0, 128, 255} gives Color.rgb(255, 128, 0).
                    if (lineOnPic.this.fillColorChanged && lineOnPic.this.elapsedSeconds == (double) Color.rgb((int) EffectSettings.mergeColor.val[2], (int) EffectSettings.mergeColor.val[1], (int) EffectSettings.mergeColor.val[0])) {
                        lineOnPic.this.fillColorChanged = false;
                    }
                    break;
                case AroundCurve_Thickness:
                    if (lineOnPic.this.aroundCurveThicknessSeek != null && lineOnPic.this.aroundCurveThicknessSeek.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.mergeLevel) {
                        lineOnPic.this.aroundCurveThicknessSeek.setTracking(false);
                    }
                    break;
                case AroundCurve_Color:
                    if (lineOnPic.this.aroundCurveColorActive && lineOnPic.this.elapsedSeconds == (double) Color.rgb((int) EffectSettings.mergeShadowColor.val[2], (int) EffectSettings.mergeShadowColor.val[1], (int) EffectSettings.mergeShadowColor.val[0])) {
                        lineOnPic.this.aroundCurveColorActive = false;
                    }
                    break;

                case SketchLineSmoothingSize:
                    if (lineOnPic.this.sizeSeekbar2 != null && lineOnPic.this.sizeSeekbar2.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.sketchContrast) {
                        lineOnPic.this.sizeSeekbar2.setTracking(false);
                    }
                    break;
                case SketchLineThicknessForNeon1:
                    if (lineOnPic.this.alphaSeekbar != null && lineOnPic.this.alphaSeekbar.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.sketchLevel) {
                        lineOnPic.this.alphaSeekbar.setTracking(false);
                    }
                    break;
                case SketchLineThicknessForNeon2:
                    if (lineOnPic.this.auxSeekbarTwo != null && lineOnPic.this.auxSeekbarTwo.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.sketchPasses) {
                        lineOnPic.this.auxSeekbarTwo.setTracking(false);
                    }
                    break;
                case SketchLineType:
                    if (lineOnPic.this.hasSelection && lineOnPic.this.elapsedSeconds == EffectSettings.sketchThickness) {
                        lineOnPic.this.hasSelection = false;
                    }
                    break;
                case SketchLineThickness:
                    if (lineOnPic.this.intensitySeekbar != null && lineOnPic.this.intensitySeekbar.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.sketchBlend) {
                        lineOnPic.this.intensitySeekbar.setTracking(false);
                    }
                    break;
                case SketchLineColor:
                    if (lineOnPic.this.isBusy2 && lineOnPic.this.elapsedSeconds == (double) Color.rgb((int) EffectSettings.sketchColor.val[2], (int) EffectSettings.sketchColor.val[1], (int) EffectSettings.sketchColor.val[0])) {
                        lineOnPic.this.isBusy2 = false;
                    }
                    break;
                case SketchEdgeThr1:
                    if (lineOnPic.this.sizeSeekbar3 != null && lineOnPic.this.sizeSeekbar3.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.sketchKernelSize) {
                        lineOnPic.this.sizeSeekbar3.setTracking(false);
                    }
                    break;
                case SketchEdgeThr2Coeff:
                    if (lineOnPic.this.alphaSeek != null && lineOnPic.this.alphaSeek.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.sketchIterations) {
                        lineOnPic.this.alphaSeek.setTracking(false);
                    }
                    break;
                case SketchBlurForEdgeExtraction:
                    if (lineOnPic.this.sketchBlurForEdgeSeek != null && lineOnPic.this.sketchBlurForEdgeSeek.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.sketchScale) {
                        lineOnPic.this.sketchBlurForEdgeSeek.setTracking(false);
                    }
                    break;
                case SketchObj1Mode:
                    if (lineOnPic.this.isBackgroundChanged && lineOnPic.this.elapsedSeconds == EffectSettings.sketchOffset) {
                        lineOnPic.this.isBackgroundChanged = false;
                    }
                    break;
                case SketchObj1ModeColor:
                    if (lineOnPic.this.busy3 && lineOnPic.this.elapsedSeconds == (double) Color.rgb((int) EffectSettings.sketchShadowColor.val[2], (int) EffectSettings.sketchShadowColor.val[1], (int) EffectSettings.sketchShadowColor.val[0])) {
                        lineOnPic.this.busy3 = false;
                    }
                    break;


                case Focus:
                    if (lineOnPic.this.blurSeekbar != null && lineOnPic.this.blurSeekbar.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.focusRadius) {
                        lineOnPic.this.blurSeekbar.setTracking(false);
                    }
                    break;

                case FocusMethod:
                    if (lineOnPic.this.focusMethodActive && lineOnPic.this.elapsedSeconds == EffectSettings.focusMode) {
                        lineOnPic.this.focusMethodActive = false;
                    }
                    break;
                case MosaicResizeCoeff:
                    if (lineOnPic.this.blendSeekbar != null && lineOnPic.this.blendSeekbar.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.mosaicSize) {
                        lineOnPic.this.blendSeekbar.setTracking(false);
                    }
                    break;
                case MosaicMode:
                    if (lineOnPic.this.isProcessing && lineOnPic.this.elapsedSeconds == EffectSettings.mosaicStart) {
                        lineOnPic.this.isProcessing = false;
                    }
                    break;
                case MosaicH:
                    if (lineOnPic.this.eraserSizeBar != null && lineOnPic.this.eraserSizeBar.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.mosaicStep) {
                        lineOnPic.this.eraserSizeBar.setTracking(false);
                    }
                    break;
                case MosaicS:
                    if (lineOnPic.this.mosaicSSeek != null && lineOnPic.this.mosaicSSeek.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.mosaicRows) {
                        lineOnPic.this.mosaicSSeek.setTracking(false);
                    }
                    break;
                case MosaicV:
                    if (lineOnPic.this.opacitySeekbar != null && lineOnPic.this.opacitySeekbar.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.mosaicCols) {
                        lineOnPic.this.opacitySeekbar.setTracking(false);
                    }
                    break;

                case Cartoon:
                    if (lineOnPic.this.brightnessSeekbar != null && lineOnPic.this.brightnessSeekbar.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.cartoonBarValue) {
                        lineOnPic.this.brightnessSeekbar.setTracking(false);
                    }
                    break;
                case GlowDarkness:
                    if (lineOnPic.this.glowDarknessSeek != null && lineOnPic.this.glowDarknessSeek.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.glowSize) {
                        lineOnPic.this.glowDarknessSeek.setTracking(false);
                    }
                    break;
                case GlowSmoothingD:
                    if (lineOnPic.this.backgroundColorSeekbar != null && lineOnPic.this.backgroundColorSeekbar.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.glowCount) {
                        lineOnPic.this.backgroundColorSeekbar.setTracking(false);
                    }
                    break;
                case GlowSmoothingF:
                    if (lineOnPic.this.alphaBar != null && lineOnPic.this.alphaBar.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.glowSpacing) {
                        lineOnPic.this.alphaBar.setTracking(false);
                    }
                    break;
                case GlowScalarColor:
                    if (lineOnPic.this.glowColorActive && lineOnPic.this.elapsedSeconds == (double) Color.rgb((int) EffectSettings.glowTintColor.val[2], (int) EffectSettings.glowTintColor.val[1], (int) EffectSettings.glowTintColor.val[0])) {
                        lineOnPic.this.glowColorActive = false;
                    }
                    break;
                case HighlightOutputSmoothingD:
                    if (lineOnPic.this.sizeSeekbar != null && lineOnPic.this.sizeSeekbar.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.highlightValueA) {
                        lineOnPic.this.sizeSeekbar.setTracking(false);
                    }
                    break;
                case HighlightOutputSmoothingF:
                    if (lineOnPic.this.brightnessSeekbar2 != null && lineOnPic.this.brightnessSeekbar2.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.highlightValueB) {
                        lineOnPic.this.brightnessSeekbar2.setTracking(false);
                    }
                    break;
                case DoubleExposureAlpha1:
                    if (lineOnPic.this.doubleExposureAlpha1Seek != null && lineOnPic.this.doubleExposureAlpha1Seek.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.doubleExposureA) {
                        lineOnPic.this.doubleExposureAlpha1Seek.setTracking(false);
                    }
                    break;
                case DoubleExposureAlpha2:
                    if (lineOnPic.this.doubleExposureAlpha2Seek != null && lineOnPic.this.doubleExposureAlpha2Seek.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.doubleExposureB) {
                        lineOnPic.this.doubleExposureAlpha2Seek.setTracking(false);
                    }
                    break;
                case DoubleExposureSmoothingFilterSize:
                    if (lineOnPic.this.doubleExposureSmoothingSizeSeek != null && lineOnPic.this.doubleExposureSmoothingSizeSeek.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.doubleExposureD) {
                        lineOnPic.this.doubleExposureSmoothingSizeSeek.setTracking(false);
                    }
                    break;
                case DoubleExposureSmoothingDilation:
                    if (lineOnPic.this.blurSeek != null && lineOnPic.this.blurSeek.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.doubleExposureC) {
                        lineOnPic.this.blurSeek.setTracking(false);
                    }
                    break;
                case DoubleExposureScalarColor:
                    if (lineOnPic.this.doubleExposureColorActive && lineOnPic.this.elapsedSeconds == (double) Color.rgb((int) EffectSettings.doubleExposureColor.val[2], (int) EffectSettings.doubleExposureColor.val[1], (int) EffectSettings.doubleExposureColor.val[0])) {
                        lineOnPic.this.doubleExposureColorActive = false;
                    }
                    break;
                case DoubleExposureBGMode:
                    if (lineOnPic.this.doubleExposureBgModeActive && lineOnPic.this.elapsedSeconds == EffectSettings.doubleExposureMode) {
                        lineOnPic.this.doubleExposureBgModeActive = false;
                    }
                    break;
                case ColorupMode:
                    if (lineOnPic.this.backgroundChanged && lineOnPic.this.elapsedSeconds == EffectSettings.colorupHue) {
                        lineOnPic.this.backgroundChanged = false;
                    }
                    break;
                case ColorupPicewise:
                    if (lineOnPic.this.colorupPiecewiseSeek != null && lineOnPic.this.colorupPiecewiseSeek.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.colorupContrast) {
                        lineOnPic.this.colorupPiecewiseSeek.setTracking(false);
                    }
                    break;
                case ColorupPixelCC:
                    if (lineOnPic.this.colorupPixelCcSeek != null && lineOnPic.this.colorupPixelCcSeek.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.colorupSaturation) {
                        lineOnPic.this.colorupPixelCcSeek.setTracking(false);
                    }
                    break;
                case ColorupPixelPiecewisePicesSize:
                    if (lineOnPic.this.colorupPixelPiecewiseSizeSeek != null && lineOnPic.this.colorupPixelPiecewiseSizeSeek.isIdle() && lineOnPic.this.elapsedSeconds == EffectSettings.colorupBrightness) {
                        lineOnPic.this.colorupPixelPiecewiseSizeSeek.setTracking(false);
                    }
                    break;
            }


            // A currentStep of -1 means no follow-up effect is queued, so nothing is re-run.
            if (lineOnPic.this.currentStep != -1) {

                // The queued effect runs again when a run was deferred while this task was busy,
                // or when this was a mode 0 or 1 task and that mode is enabled. The flag is
                // cleared first so the follow-up is not queued a second time.
                if (lineOnPic.this.hasPendingRun || ((this.taskMode == 0 || this.taskMode == 1) && lineOnPic.isEnabledAt(lineOnPic.this, this.taskMode))) {
                    lineOnPic.this.hasPendingRun = false;
                    // The arguments are the ones stored on the activity when the run was
                    // requested, not this task's own fields.
                    lineOnPic.this.applyEffect(lineOnPic.this.frameCount3, lineOnPic.this.columnCount, lineOnPic.this.featherEnabled, lineOnPic.this.currentStep, lineOnPic.this.hasChanges2, lineOnPic.this.busyFlag);
                }
            }
        }

        @Override
        public void onPreExecute() {
            // isBusy is set on the UI thread before doInBackground starts. It stays true until
            // onPostExecute.
            lineOnPic.this.isBusy = true;
            super.onPreExecute();
            // Mode 2 always blocks with the overlay. Semantic mode 0 also blocks, and adds the
            // pre-segmentation message. Every other case leaves the overlay off.
            if (this.taskMode == 2 || (lineOnPic.markerMode == SegmentMode.semantic && this.taskMode == 0)) {
                showBusyOverlay(lineOnPic.this, true, (lineOnPic.markerMode == SegmentMode.semantic && this.taskMode == 0) ? lineOnPic.this.getString(R.string.pre_segmentation_info) : null);

            } else {
                // The root layout stops taking clicks while the render runs, and the preview
                // refresh is delayed instead of shown at once.
                lineOnPic.this.rootLayout.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // isBusy is read when the delayed runnable fires, not when it is posted.
                        // If the task has already finished by then, the refresh receives false.
                        lineOnPic.this.refreshPreview2(lineOnPic.this.isBusy);
                    }
                }, (this.taskMode != 0 && this.taskMode != 2) ? 2000 : (this.taskMode == 0 ? 500 : 10));
            }
        }
    }

    /**
     * Runs every layer of the current effect type through PROCESS mode on a worker thread.
     */
    public class ProcessTask extends AsyncTask<Void, Void, Void> {

        public ProcessTask() {
        }

        @Override
        public Void doInBackground(Void[] params) {
            try {
                // Layers are processed in the order returned for the current effect type. An
                // exception stops the loop at the failing layer, and the layers after it are left
                // unprocessed.
                for (LayerId f : lineOnPic.this.layersFor(EffectSettings.effectType)) {
                    lineOnPic.processLayer(lineOnPic.this, f, ProcessMode.PROCESS);
                }

            } catch (Exception e) {

                // The failure is logged and reported instead of rethrown, so the task still
                // completes.
                e.printStackTrace();
                CrashReporter.getInstance().recordException(e);
            }
            // busy is cleared whether or not processing threw an exception.
            lineOnPic.this.busy = false;
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * semantic mode enables the pre-segmentation overlay and changes when the overlay is hidden
     * after a render.
     */
    public enum SegmentMode {foregroundBackground, outline, semantic}

    public enum Availability {AVAIL, NOT_AVAIL_NEED_PERMISSION, NOT_AVAIL}

    public enum ExportAction {SAVE, SHARE, WEBP}

}
