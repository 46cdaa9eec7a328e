package com.alrezo.back3d;

import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.AsyncTask;
import app.catalog.ActivityHost;
import app.catalog.CrashReporter;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import com.google.android.material.navigation.NavigationView;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so a single mask is shared by every instance of this activity.
     */
    public static Mat maskMat;
    public SeekbarControl sketchBlurForEdgeSeek;
    public boolean busy3;
    public SeekbarControl blurSeekbar;
    public SeekbarControl colorupPiecewiseSeek;
    public SeekbarControl colorupPixelCcSeek;
    public SeekbarControl colorupPixelPiecewiseSizeSeek;
    public SeekbarControl backgroundColorSeekbar;
    public SeekbarControl alphaBar;
    public SeekbarControl glowDarknessSeek;
    public SeekbarControl sizeSeekbar;
    public SeekbarControl roundBorderSeek;
    public SeekbarControl brightnessSeekbar2;
    public SeekbarControl aroundCurveThicknessSeek;
    public SeekbarControl blendSeekbar;
    public SeekbarControl eraserSizeBar;
    public boolean aroundCurveColorActive;
    public SeekbarControl doubleExposureAlpha1Seek;
    public SeekbarControl mosaicSSeek;
    public SeekbarControl brushSizeSeek;
    public SeekbarControl doubleExposureAlpha2Seek;
    public SeekbarControl opacitySeekbar;
    public SeekbarControl opacitySeek;
    public SeekbarControl doubleExposureSmoothingSizeSeek;
    public boolean objectDirty;
    public SeekbarControl blurSeek;
    public boolean fillColorChanged;
    public SeekbarControl smoothingSeekbar;
    public boolean extraPixelTypeActive;
    public SeekbarControl blurSeekbar2;
    public boolean optionActive;
    public SeekbarControl optionSeekbar;
    public boolean hasSelection;
    public boolean sketchLineColorActive;
    public boolean sketchObj1ModeActive;
    public boolean sketchObj1ModeColorActive;
    public SeekbarControl intensitySeekbar;
    public SeekbarControl sizeSeekbar2;
    public SeekbarControl alphaSeekbar;
    public SeekbarControl auxSeekbarTwo;
    public SeekbarControl sizeSeekbar3;
    public SeekbarControl alphaSeek;
    public boolean edgeDirty;
    public boolean doubleExposureColorActive;
    public boolean doubleExposureBgModeActive;
    /**
     * Last parameter reported as changing by checkParameterChange; None means nothing is pending.
     */
    public ProcessMode backgroundMode;
    /**
     * Despite its name, this holds the last recorded value of the parameter named by
     * backgroundMode, not a time.
     */
    public double elapsedSeconds;
    public boolean focusMethodActive;
    public boolean glowColorActive;
    public boolean isProcessing;

    /**
     * Background job that renders every tile of the active effect. The pre- and post-execute hooks
     * add nothing beyond the base class.
     */
    public class RenderTask extends AsyncTask<Void, Void, Void> {
        public RenderTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // Runs every tile returned for the current global effect type, in order, on the
                // worker thread. The tiles all read the shared AppConfig values at the moment they
                // run.
                for (Tile outputLayout : layersFor(AppConfig.effectType)) {
                    processTile(lineOnPic.this, outputLayout, RunMode.PROCESS);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().recordException(e);
            }
            // Cleared on the worker thread, not in onPostExecute, so the flag drops as soon as
            // processing ends, whether it finished or failed.
            busy = false;

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Records which adjustable parameter of the given group is being changed and its value;
     * returns true when that differs from what was last recorded.
     */
    public final boolean checkParameterChange(int index) {
        // Any index other than 0 or 1 matches no case and returns false, leaving the recorded mode
        // and value untouched.
        boolean recalculate = false;
        switch (index) {
            // Group 0: the tracked extra-pixel slider takes precedence over the extra-pixel type
            // flag; when neither applies, the previous mode and value are kept as they were.
            case 0:
                if ((blurSeekbar2 != null && blurSeekbar2.isTracking())) {
                    backgroundMode = ProcessMode.ExtraPixelCount;
                    this.elapsedSeconds = AppConfig.processParams.extraPixelCount;
                } else if (extraPixelTypeActive) {
                    backgroundMode = ProcessMode.ExtraPixelType;
                    this.elapsedSeconds = AppConfig.processParams.extraPixelType;
                }
                // In group 0 the mode is never reset to None here, so once set it stays set; the
                // result is true whenever any earlier call left a mode in place, even if nothing
                // moved in this call.
                recalculate = backgroundMode != ProcessMode.None;
                break;
            // Group 1: branches are tested in this fixed order and only the first match counts, so
            // when two sliders report tracking or two flags are set, the earlier branch wins.
            // Reordering the branches changes which parameter is reported.
            case 1:
                // Starts as None, so when no slider is tracking and no flag is set, the recorded
                // mode is cleared at the end and the method returns false.
                ProcessMode newMode = ProcessMode.None;
                if (roundBorderSeek != null && roundBorderSeek.isTracking()) {
                    newMode = ProcessMode.RoundBorder;
                    // The check-and-record pattern repeated in every branch: if the mode or the
                    // recorded value changed, store the new value and keep the mode; if both match
                    // what was last recorded, drop to None so the caller sees no change and skips
                    // a recompute while the thumb sits still.
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.mergeSoftness) {
                        this.elapsedSeconds = AppConfig.mergeSoftness;
                    } else
                        newMode = ProcessMode.None;
                } else if (aroundCurveThicknessSeek != null && aroundCurveThicknessSeek.isTracking()) {
                    newMode = ProcessMode.AroundCurve_Thickness;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.mergeLevel) {
                        this.elapsedSeconds = AppConfig.mergeLevel;
                    } else
                        newMode = ProcessMode.None;
                } else if (aroundCurveColorActive) {
                    // The colour scalar is stored in BGR order (index 2 is red, index 0 is blue),
                    // and Color.rgb takes red, green, blue, so the indices are reversed. For
                    // example, a scalar of (255, 0, 0) becomes pure blue, 0xFF0000FF as a signed
                    // int.
                    double[] scalar = AppConfig.mergeShadowColor.val;
                    // The packed ARGB int is widened to double so it can be compared with the
                    // single numeric slot elapsedSeconds. The alpha byte is always 0xFF, so the
                    // value is negative but exact, and equality comparison still works.
                    double color = Color.rgb((int) scalar[2], (int) scalar[1], (int) scalar[0]);
                    newMode = ProcessMode.AroundCurve_Color;
                    if (backgroundMode != newMode || this.elapsedSeconds != color) {
                        // elapsedSeconds is reused to hold whichever value belongs to the current
                        // mode: a slider value, a mode number or a packed colour. It only means
                        // something together with backgroundMode.
                        this.elapsedSeconds = color;
                    } else
                        newMode = ProcessMode.None;
                } else if (brushSizeSeek != null && brushSizeSeek.isTracking()) {
                    newMode = ProcessMode.ShadowSmoothingSize;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.mergeOffsetY) {
                        this.elapsedSeconds = AppConfig.mergeOffsetY;
                    } else
                        newMode = ProcessMode.None;
                } else if (opacitySeek != null && opacitySeek.isTracking()) {
                    newMode = ProcessMode.ShadowDilationSize;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.mergeOffsetX) {
                        this.elapsedSeconds = AppConfig.mergeOffsetX;
                    } else
                        newMode = ProcessMode.None;
                } else if (objectDirty) {
                    newMode = ProcessMode.ShadowSmoothingMethod;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.mergeBlend) {
                        this.elapsedSeconds = AppConfig.mergeBlend;
                    } else
                        newMode = ProcessMode.None;
                } else if (fillColorChanged) {
                    double[] scalar = AppConfig.mergeColor.val;
                    double color = Color.rgb((int) scalar[2], (int) scalar[1], (int) scalar[0]);
                    newMode = ProcessMode.ShadowColor;
                    if (backgroundMode != newMode || this.elapsedSeconds != color) {
                        this.elapsedSeconds = color;
                    } else
                        newMode = ProcessMode.None;
                } else if (smoothingSeekbar != null && smoothingSeekbar.isTracking()) {
                    newMode = ProcessMode.SmoothF;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.processParams.smoothingFilterSize) {
                        this.elapsedSeconds = AppConfig.processParams.smoothingFilterSize;
                    } else
                        newMode = ProcessMode.None;
                } else if (edgeDirty) {
                    newMode = ProcessMode.SmoothType;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.mergeStep) {
                        this.elapsedSeconds = AppConfig.mergeStep;
                    } else
                        newMode = ProcessMode.None;
                } else if (hasSelection) {
                    newMode = ProcessMode.SketchLineType;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.sketchThickness) {
                        this.elapsedSeconds = AppConfig.sketchThickness;
                    } else
                        newMode = ProcessMode.None;
                } else if (sizeSeekbar3 != null && sizeSeekbar3.isTracking()) {
                    newMode = ProcessMode.SketchEdgeThr1;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.sketchKernelSize) {
                        this.elapsedSeconds = AppConfig.sketchKernelSize;
                    } else
                        newMode = ProcessMode.None;
                } else if (alphaSeek != null && alphaSeek.isTracking()) {
                    newMode = ProcessMode.SketchEdgeThr2Coeff;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.sketchIterations) {
                        this.elapsedSeconds = AppConfig.sketchIterations;
                    } else
                        newMode = ProcessMode.None;
                } else if (sketchBlurForEdgeSeek != null && sketchBlurForEdgeSeek.isTracking()) {
                    newMode = ProcessMode.SketchBlurForEdgeExtraction;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.sketchScale) {
                        this.elapsedSeconds = AppConfig.sketchScale;
                    } else
                        newMode = ProcessMode.None;
                } else if (intensitySeekbar != null && intensitySeekbar.isTracking()) {
                    newMode = ProcessMode.SketchLineThickness;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.sketchBlend) {
                        this.elapsedSeconds = AppConfig.sketchBlend;
                    } else
                        newMode = ProcessMode.None;
                } else if (sizeSeekbar2 != null && sizeSeekbar2.isTracking()) {
                    newMode = ProcessMode.SketchLineSmoothingSize;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.sketchContrast) {
                        this.elapsedSeconds = AppConfig.sketchContrast;
                    } else
                        newMode = ProcessMode.None;
                } else if (alphaSeekbar != null && alphaSeekbar.isTracking()) {
                    newMode = ProcessMode.SketchLineThicknessForNeon1;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.sketchLevel) {
                        this.elapsedSeconds = AppConfig.sketchLevel;
                    } else
                        newMode = ProcessMode.None;
                } else if (auxSeekbarTwo != null && auxSeekbarTwo.isTracking()) {
                    newMode = ProcessMode.SketchLineThicknessForNeon2;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.sketchPasses) {
                        this.elapsedSeconds = AppConfig.sketchPasses;
                    } else
                        newMode = ProcessMode.None;
                } else if (sketchLineColorActive) {
                    double[] scalar = AppConfig.sketchColor.val;
                    double color = Color.rgb((int) scalar[2], (int) scalar[1], (int) scalar[0]);
                    newMode = ProcessMode.SketchLineColor;
                    if (backgroundMode != newMode || this.elapsedSeconds != color) {
                        this.elapsedSeconds = color;
                    } else
                        newMode = ProcessMode.None;
                } else if (sketchObj1ModeActive) {
                    newMode = ProcessMode.SketchObj1Mode;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.sketchOffset) {
                        this.elapsedSeconds = AppConfig.sketchOffset;
                    } else
                        newMode = ProcessMode.None;
                } else if (sketchObj1ModeColorActive) {
                    double[] scalar = AppConfig.sketchShadowColor.val;
                    double color = Color.rgb((int) scalar[2], (int) scalar[1], (int) scalar[0]);
                    newMode = ProcessMode.SketchObj1ModeColor;
                    if (backgroundMode != newMode || this.elapsedSeconds != color) {
                        this.elapsedSeconds = color;
                    } else
                        newMode = ProcessMode.None;
                } else if (blurSeekbar != null && blurSeekbar.isTracking()) {
                    newMode = ProcessMode.Focus;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.focusRadius) {
                        this.elapsedSeconds = AppConfig.focusRadius;
                    } else
                        newMode = ProcessMode.None;
                } else if (brightnessSeekbar != null && brightnessSeekbar.isTracking()) {
                    newMode = ProcessMode.Cartoon;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.cartoonBarValue) {
                        this.elapsedSeconds = AppConfig.cartoonBarValue;
                    } else
                        newMode = ProcessMode.None;
                } else if (blendSeekbar != null && blendSeekbar.isTracking()) {
                    newMode = ProcessMode.MosaicResizeCoeff;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.mosaicSize) {
                        this.elapsedSeconds = AppConfig.mosaicSize;
                    } else
                        newMode = ProcessMode.None;
                } else if (eraserSizeBar != null && eraserSizeBar.isTracking()) {
                    newMode = ProcessMode.MosaicH;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.mosaicStep) {
                        this.elapsedSeconds = AppConfig.mosaicStep;
                    } else
                        newMode = ProcessMode.None;
                } else if (mosaicSSeek != null && mosaicSSeek.isTracking()) {
                    newMode = ProcessMode.MosaicS;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.mosaicRows) {
                        this.elapsedSeconds = AppConfig.mosaicRows;
                    } else
                        newMode = ProcessMode.None;
                } else if (opacitySeekbar != null && opacitySeekbar.isTracking()) {
                    newMode = ProcessMode.MosaicV;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.mosaicCols) {
                        this.elapsedSeconds = AppConfig.mosaicCols;
                    } else
                        newMode = ProcessMode.None;
                } else if (isProcessing) {
                    newMode = ProcessMode.MosaicMode;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.mosaicStart) {
                        this.elapsedSeconds = AppConfig.mosaicStart;
                    } else
                        newMode = ProcessMode.None;
                } else if (glowDarknessSeek != null && glowDarknessSeek.isTracking()) {
                    newMode = ProcessMode.GlowDarkness;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.glowSize) {
                        this.elapsedSeconds = AppConfig.glowSize;
                    } else
                        newMode = ProcessMode.None;
                } else if (backgroundColorSeekbar != null && backgroundColorSeekbar.isTracking()) {
                    newMode = ProcessMode.GlowSmoothingD;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.glowCount) {
                        this.elapsedSeconds = AppConfig.glowCount;
                    } else
                        newMode = ProcessMode.None;
                } else if (alphaBar != null && alphaBar.isTracking()) {
                    newMode = ProcessMode.GlowSmoothingF;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.glowSpacing) {
                        this.elapsedSeconds = AppConfig.glowSpacing;
                    } else
                        newMode = ProcessMode.None;
                } else if (glowColorActive) {
                    double[] scalar = AppConfig.glowTintColor.val;
                    double color = Color.rgb((int) scalar[2], (int) scalar[1], (int) scalar[0]);
                    newMode = ProcessMode.GlowScalarColor;
                    if (backgroundMode != newMode || this.elapsedSeconds != color) {
                        this.elapsedSeconds = color;
                    } else
                        newMode = ProcessMode.None;
                } else if (sizeSeekbar != null && sizeSeekbar.isTracking()) {
                    newMode = ProcessMode.HighlightOutputSmoothingD;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.highlightValueA) {
                        this.elapsedSeconds = AppConfig.highlightValueA;
                    } else
                        newMode = ProcessMode.None;
                } else if (brightnessSeekbar2 != null && brightnessSeekbar2.isTracking()) {
                    newMode = ProcessMode.HighlightOutputSmoothingF;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.highlightValueB) {
                        this.elapsedSeconds = AppConfig.highlightValueB;
                    } else
                        newMode = ProcessMode.None;
                } else if (doubleExposureAlpha1Seek != null && doubleExposureAlpha1Seek.isTracking()) {
                    newMode = ProcessMode.DoubleExposureAlpha1;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.doubleExposureA) {
                        this.elapsedSeconds = AppConfig.doubleExposureA;
                    } else
                        newMode = ProcessMode.None;
                } else if (doubleExposureAlpha2Seek != null && doubleExposureAlpha2Seek.isTracking()) {
                    newMode = ProcessMode.DoubleExposureAlpha2;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.doubleExposureB) {
                        this.elapsedSeconds = AppConfig.doubleExposureB;
                    } else
                        newMode = ProcessMode.None;
                } else if (blurSeek != null && blurSeek.isTracking()) {
                    newMode = ProcessMode.DoubleExposureSmoothingDilation;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.doubleExposureC) {
                        this.elapsedSeconds = AppConfig.doubleExposureC;
                    } else
                        newMode = ProcessMode.None;
                } else if (doubleExposureSmoothingSizeSeek != null && doubleExposureSmoothingSizeSeek.isTracking()) {
                    newMode = ProcessMode.DoubleExposureSmoothingFilterSize;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.doubleExposureD) {
                        this.elapsedSeconds = AppConfig.doubleExposureD;
                    } else
                        newMode = ProcessMode.None;
                } else if (doubleExposureColorActive) {
                    double[] scalar = AppConfig.doubleExposureColor.val;
                    double color = Color.rgb((int) scalar[2], (int) scalar[1], (int) scalar[0]);
                    newMode = ProcessMode.DoubleExposureScalarColor;
                    if (backgroundMode != newMode || this.elapsedSeconds != color) {
                        this.elapsedSeconds = color;
                    } else
                        newMode = ProcessMode.None;
                } else if (doubleExposureBgModeActive) {
                    newMode = ProcessMode.DoubleExposureBGMode;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.doubleExposureMode) {
                        this.elapsedSeconds = AppConfig.doubleExposureMode;
                    } else
                        newMode = ProcessMode.None;
                } else if (focusMethodActive) {
                    newMode = ProcessMode.FocusMethod;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.focusMode) {
                        this.elapsedSeconds = AppConfig.focusMode;
                    } else
                        newMode = ProcessMode.None;
                } else if (busy3) {
                    newMode = ProcessMode.ColorupMode;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.colorupHue) {
                        this.elapsedSeconds = AppConfig.colorupHue;
                    } else
                        newMode = ProcessMode.None;
                } else if (colorupPiecewiseSeek != null && colorupPiecewiseSeek.isTracking()) {
                    newMode = ProcessMode.ColorupPicewise;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.colorupContrast) {
                        this.elapsedSeconds = AppConfig.colorupContrast;
                    } else
                        newMode = ProcessMode.None;
                } else if (colorupPixelCcSeek != null && colorupPixelCcSeek.isTracking()) {
                    newMode = ProcessMode.ColorupPixelCC;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.colorupSaturation) {
                        this.elapsedSeconds = AppConfig.colorupSaturation;
                    } else
                        newMode = ProcessMode.None;
                } else if (colorupPixelPiecewiseSizeSeek != null && colorupPixelPiecewiseSizeSeek.isTracking()) {
                    newMode = ProcessMode.ColorupPixelPiecewisePicesSize;
                    if (backgroundMode != newMode || this.elapsedSeconds != AppConfig.colorupBrightness) {
                        this.elapsedSeconds = AppConfig.colorupBrightness;
                    } else
                        newMode = ProcessMode.None;
                }
                // Written on every pass through group 1, including when the value is unchanged and
                // the mode becomes None. The next call with the same value therefore sees a
                // different mode, records it again and reports a change, so unchanged input
                // alternates between true and false.
                backgroundMode = newMode;
                recalculate = backgroundMode != ProcessMode.None;
                break;
        }
        return recalculate;
    }

    /**
     * Selecting style 29: sets the filter type, applies the entry, binds the style preview view
     * with its number, then registers the callback. The numbered siblings below follow the same
     * order and differ only in type, view and number.
     */
    public class StyleTransfer29Listener implements ProcessCallback {
        @Override
        public void apply(UiAction data) {
            lineOnPic activity = lineOnPic.this;
            // Set before applyStyleEntry so that the call sees the newly selected filter.
            activity.currentFilter = com.alrezo.back3d.tools.EffectSettings.EffectType.STYLE_TRANSFER_29;
            applyStyleEntry(activity, data);
            // The number passed here must match the STYLE_TRANSFER constant set above; a mismatch
            // would bind the preview to a different style than the one applied.
            bindStyleView(lineOnPic.this.styleView29, 29);
            setCallback(lineOnPic.this, data);
        }
    }

    public class StyleTransfer30Callback implements ProcessCallback {
        @Override
        public void apply(UiAction data) {
            lineOnPic activity = lineOnPic.this;
            activity.currentFilter = com.alrezo.back3d.tools.EffectSettings.EffectType.STYLE_TRANSFER_30;
            applyStyleEntry(activity, data);
            bindStyleView(lineOnPic.this.styleView30, 30);
            setCallback(lineOnPic.this, data);
        }
    }

    public class StyleTransfer31Listener implements ProcessCallback {
        @Override
        public void apply(UiAction data) {
            lineOnPic activity = lineOnPic.this;
            activity.currentFilter = com.alrezo.back3d.tools.EffectSettings.EffectType.STYLE_TRANSFER_31;
            applyStyleEntry(activity, data);
            bindStyleView(lineOnPic.this.styleView31, 31);
            setCallback(lineOnPic.this, data);
        }
    }

    public class StyleTransfer32Listener implements ProcessCallback {
        @Override
        public void apply(UiAction data) {
            lineOnPic activity = lineOnPic.this;
            activity.currentFilter = com.alrezo.back3d.tools.EffectSettings.EffectType.STYLE_TRANSFER_32;
            applyStyleEntry(activity, data);
            bindStyleView(lineOnPic.this.styleView32, 32);
            setCallback(lineOnPic.this, data);
        }
    }

    /**
     * Style 33 has no handler among these classes; style 34 follows style 32 directly.
     */
    public class StyleTransfer34Listener implements ProcessCallback {
        @Override
        public void apply(UiAction data) {
            lineOnPic activity = lineOnPic.this;
            activity.currentFilter = com.alrezo.back3d.tools.EffectSettings.EffectType.STYLE_TRANSFER_34;
            applyStyleEntry(activity, data);
            bindStyleView(lineOnPic.this.styleView34, 34);
            setCallback(lineOnPic.this, data);
        }
    }

}
