package com.alrezo.back3d;

import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import app.catalog.ActivityHost;
import app.catalog.ImageInput;
import app.catalog.OptionsListener;
import app.catalog.PreviewPlayerController;
import app.catalog.ProcessCallback;
import catalog.TapTargetBuilder;
import catalog.ViewHelper;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.taptargetview.TapTargetView;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EffectSettings;
import com.alrezo.back3d.tools.EventTracker;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public boolean adFinished;

    // Components
    public DrawCanvasCircle drawCanvas;
    public Uri sourceUri;
    public ImageInput[] layers;
    public static int selectedIndex2 = -1;
    public static MarkerMode markerMode = AppConfig.isAutoMode ? MarkerMode.semantic : MarkerMode.foregroundBackground;


    // Views
    public FrameLayout frameContainer;
    public LinearLayout controlsContainer;

    public View monochromePreviewView;
    public View falseColorHighCard;
    public View falseColorLowCard;
    // Controls
    public SeekbarControl crosshatchSpacingSeekbar;
    public SeekbarControl crosshatchGapSeekbar;
    public SeekbarControl levelsSeekbar; // Sepia intensity
    public SeekbarControl kuwaharaSeekbar; // Kuwahara radius
    public SeekbarControl thresholdSeekbar; // Toon threshold
    public SeekbarControl posterizeSeekbar; // Toon quantization levels
    public View rgbCard;
    public CheckBox checkBox;
    public SeekbarControl monochromeSeekbar;
    public SeekbarControl brightnessControl;
    public SeekbarControl saturationControl;
    public SeekbarControl hueControl;
    public SeekbarControl contrastControl;
    public SeekbarControl sharpnessControl;
    // Dimensions of the image frame
    public float frameHeight, dragDistance;
    public int imageHeight, imageWidth;
    public float brightness;
    public boolean hasChanges2, hasPendingRun, isBusy;
    public int frameCount3, columnCount, currentStep;
    public boolean isBusy3;
    public boolean featherEnabled, busyFlag, hasCropArea, mergeRequested;
    public ButtonTitledCtrl fitButton, backgroundButton3;
    public SeekbarControl blurSeek;

    public static Mat maskMat3, maskMat4, maskMat2;
    public static String cacheFilePath;
    public Toolbar toolbar;

    public EditTool currentTool;

    public static lineOnPic instance;
    public MarkerPreviewWidthControl markerWidthControl;

    public ActivityHelper activityHelper;
    public LayerId selectedLayer;
    public EffectSettings[] filterEffects;
    public EffectSettings.EffectType currentFilter;

    public Uri imageUri;

    /**
     * Each style listener sets the current filter before applying it, binds its own style view,
     * then starts the transfer; the number passed to bindStyleView matches the constant's suffix.
     */
    public class StyleTransfer13Listener implements ProcessCallback {
        @Override
        public void onAction(UiAction cb) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_13;


            lineOnPic.applySelectedFilter(lineOnPic.this, cb);

            bindStyleView(styleView13, 13);

            lineOnPic.startStyleTransfer(lineOnPic.this, cb);
        }
    }


    public class StyleTransfer14Listener implements ProcessCallback {
        @Override
        public void onAction(UiAction cb) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_14;


            lineOnPic.applySelectedFilter(lineOnPic.this, cb);

            bindStyleView(styleView14, 14);

            lineOnPic.startStyleTransfer(lineOnPic.this, cb);
        }
    }

    public class StyleTransfer15Listener implements ProcessCallback {
        @Override
        public void onAction(UiAction cb) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_15;


            lineOnPic.applySelectedFilter(lineOnPic.this, cb);

            bindStyleView(style15View, 15);

            lineOnPic.startStyleTransfer(lineOnPic.this, cb);
        }
    }

    public class StyleTransfer22Callback implements ProcessCallback {
        @Override
        public void onAction(UiAction cb) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_22;


            lineOnPic.applySelectedFilter(lineOnPic.this, cb);

            bindStyleView(styleView22, 22);

            lineOnPic.startStyleTransfer(lineOnPic.this, cb);
        }
    }

    public class StyleTransfer01Listener implements ProcessCallback {
        @Override
        public void onAction(UiAction cb) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_01;


            lineOnPic.applySelectedFilter(lineOnPic.this, cb);

            bindStyleView(styleView01, 1);

            lineOnPic.startStyleTransfer(lineOnPic.this, cb);
        }
    }

    public enum Background3dLayer {
        BACKGROUND,
        OBJECT,
        ST2D;
    }

    public class MonochromeListener implements ProcessCallback {
        @Override
        public void onAction(UiAction cb) {
            currentFilter = EffectSettings.EffectType.MONOCHROME;


            lineOnPic.applySelectedFilter(lineOnPic.this, cb);

        }
    }

    public class InvertCallback implements ProcessCallback {
        @Override
        public void onAction(UiAction cb) {
            currentFilter = EffectSettings.EffectType.INVERT;


            lineOnPic.applySelectedFilter(lineOnPic.this, cb);

        }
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
        semanticMarker;

    }


    public enum CountOption {
        N1(1),
        N2(2);

        private final int val;


        CountOption(int value) {
            val = value;
        }


        /**
         * Static accessor returning the count held by the option, 1 or 2.
         */
        public static int getVal(CountOption option) {
            return option.val;
        }
    }

    public void refreshFilterControls() {
        // Settings are indexed by the selected layer's ordinal, so filterEffects needs one entry
        // per layer value in enum order.
        EffectSettings settings = filterEffects[selectedLayer.ordinal()];
        boolean isEnabled = hasEffectChanges(filterEffects[selectedLayer.ordinal()]);
        CheckBox layerCheckBox = findCheckBox(selectedLayer);
        setCheckBoxTint(layerCheckBox, isEnabled);
        EffectSettings.EffectType effect = currentFilter;


        // Only the controls of the current filter are refreshed. Each control is skipped while
        // null, so this can run before the filter's panel has been built.
        if (effect == EffectSettings.EffectType.NONE) {
            // Brightness
            if (brightnessControl != null)
            {
                int[] display = new int[1];
                int[] progress = new int[1];
                // convertValueToProgress fills one-element arrays: the number shown as text and
                // the seekbar position, which may differ in scale.
                convertValueToProgress(EffectSettings.EffectParameter.BRIGHTNESS.Val(), settings.offset, display, progress);
                brightnessControl.setProgress(progress[0]);
                brightnessControl.setValueText(String.format("%d", display[0]));
            }
            // Saturation
            if (saturationControl != null)
            {
                int[] display = new int[1];
                int[] progress = new int[1];
                convertValueToProgress(EffectSettings.EffectParameter.SATURATION.Val(), settings.intensity, display, progress);
                saturationControl.setProgress(progress[0]);
                saturationControl.setValueText(String.format("%d", display[0]));
            }
            // Hue
            if (hueControl != null)
            {
                int[] display = new int[1];
                int[] progress = new int[1];
                convertValueToProgress(EffectSettings.EffectParameter.HUE.Val(), settings.filterMode, display, progress);
                hueControl.setProgress(progress[0]);
                hueControl.setValueText(String.format("%d", display[0]));
            }
            // Contrast
            if (contrastControl != null)
            {
                int[] display = new int[1];
                int[] progress = new int[1];
                convertValueToProgress(EffectSettings.EffectParameter.CONTRAST.Val(), settings.scale, display, progress);
                contrastControl.setProgress(progress[0]);
                contrastControl.setValueText(String.format("%d", display[0]));
            }
            // Sharpness
            if (sharpnessControl != null)
            {
                int[] display = new int[1];
                int[] progress = new int[1];
                convertValueToProgress(EffectSettings.EffectParameter.SHARPNESS.Val(), settings.angle, display, progress);
                sharpnessControl.setProgress(progress[0]);
                sharpnessControl.setValueText(String.format("%d", display[0]));
            }
            if (checkBox != null) {
                checkBox.setChecked(settings.inverted);
            }
        } else if (effect == EffectSettings.EffectType.CROSSHATCH) {
            // Crosshatch spacing
            if (crosshatchSpacingSeekbar != null)
            {
                int[] display = new int[1];
                int[] progress = new int[1];
                convertValueToProgress(EffectSettings.EffectParameter.CROSSHATCH_SPACING.Val(), settings.blurSettings.spacing, display, progress);
                crosshatchSpacingSeekbar.setProgress(progress[0]);
                crosshatchSpacingSeekbar.setValueText(String.format("%d", display[0]));
            }
            if (crosshatchGapSeekbar != null)
            {
                int[] display = new int[1];
                int[] progress = new int[1];
                // The gap seekbar reads lineWidth but converts it with the CROSSHATCH_SPACING
                // parameter, so both crosshatch bars share one value-to-progress mapping.
                convertValueToProgress(EffectSettings.EffectParameter.CROSSHATCH_SPACING.Val(), settings.blurSettings.lineWidth, display, progress);

                crosshatchGapSeekbar.setProgress(progress[0]);
                crosshatchGapSeekbar.setValueText(String.format("%d", display[0]));
            }

        } else if (effect == EffectSettings.EffectType.SEPIA) {


            // Sepia Intensity
            if (levelsSeekbar != null)
            {
            int[] display = new int[1];
            int[] progress = new int[1];
                convertValueToProgress(EffectSettings.EffectParameter.SEPIA_INTENSITY.Val(), settings.sharpenSettings.intensity, display, progress);
                levelsSeekbar.setProgress(progress[0]);
                levelsSeekbar.setValueText(String.format("%d", display[0]));
            }
        } else if (effect == EffectSettings.EffectType.KUWAHARA) {


            // Kuwahara Radius
            if (kuwaharaSeekbar != null)
            {
                int[] display = new int[1];
                int[] progress = new int[1];
                convertValueToProgress(EffectSettings.EffectParameter.KUWAHARA_RADIUS.Val(), settings.posterizeSettings.radius, display, progress);

                kuwaharaSeekbar.setProgress(progress[0]);
                kuwaharaSeekbar.setValueText(String.format("%d", display[0]));
            }
        } else if (effect == EffectSettings.EffectType.TOON) {
            // Toon Threshold
            if (thresholdSeekbar != null)
            {
                int[] display = new int[1];
                int[] progress = new int[1];
                convertValueToProgress(EffectSettings.EffectParameter.TOON_THRESHOLD.Val(), settings.edgeSettings.threshold, display, progress);

                thresholdSeekbar.setProgress(progress[0]);
                thresholdSeekbar.setValueText(String.format("%d", display[0]));
            }
            // Color Quantization Levels
            if (posterizeSeekbar != null)
            {
                int[] display = new int[1];
                int[] progress = new int[1];
                convertValueToProgress(EffectSettings.EffectParameter.TOON_QUANTIZATION_LEVELS.Val(), settings.edgeSettings.levels, display, progress);
                posterizeSeekbar.setProgress(progress[0]);
                posterizeSeekbar.setValueText(String.format("%d", display[0]));
            }


        } else if (effect == EffectSettings.EffectType.RGB) {
            // Colour components are stored as fractions 0 to 1 and scaled by 255 with truncation,
            // so 0.5 becomes 127, not 128.
            if (rgbCard != null) {
                View circle = rgbCard.findViewById(2131362112);
                circle.setBackground(createCircleDrawable(Color.rgb(
                        (int) (filterEffects[selectedLayer.ordinal()].toonSettings.red * 255),
                        (int) (filterEffects[selectedLayer.ordinal()].toonSettings.green * 255),
                        (int) (filterEffects[selectedLayer.ordinal()].toonSettings.blue * 255)
                )));
            }
        } else if (effect == EffectSettings.EffectType.FALSE_COLOR) {
            if (falseColorHighCard != null) {
                View circle = falseColorHighCard.findViewById(2131362112);
                circle.setBackground(createCircleDrawable(Color.rgb(
                        (int) (filterEffects[selectedLayer.ordinal()].crosshatchSettings.firstColor[0] * 255),
                        (int) (filterEffects[selectedLayer.ordinal()].crosshatchSettings.firstColor[1] * 255),
                        (int) (filterEffects[selectedLayer.ordinal()].crosshatchSettings.firstColor[2] * 255)
                )));
            }
            if (falseColorLowCard != null) {
                View circle = falseColorLowCard.findViewById(2131362112);
                circle.setBackground(createCircleDrawable(Color.rgb(
                        (int) (filterEffects[selectedLayer.ordinal()].crosshatchSettings.secondColor[0] * 255),
                        (int) (filterEffects[selectedLayer.ordinal()].crosshatchSettings.secondColor[1] * 255),
                        (int) (filterEffects[selectedLayer.ordinal()].crosshatchSettings.secondColor[2] * 255)
                )));
            }
        } else if (effect == EffectSettings.EffectType.MONOCHROME) {


            // Monochrome Intensity
            if (monochromeSeekbar != null) {
                int[] display = new int[1];
                int[] progress = new int[1];
                convertValueToProgress(EffectSettings.EffectParameter.MONOCHROME_INTENSITY.Val(), settings.kuwaharaSettings.intensity, display, progress);

                monochromeSeekbar.setProgress(progress[0]);
                monochromeSeekbar.setValueText(String.format("%d", display[0]));
            }
            if (monochromePreviewView != null) {
                View circle = monochromePreviewView.findViewById(2131362112);
                circle.setBackground(createCircleDrawable(Color.rgb(
                        (int) (filterEffects[selectedLayer.ordinal()].kuwaharaSettings.color[0] * 255),
                        (int) (filterEffects[selectedLayer.ordinal()].kuwaharaSettings.color[1] * 255),
                        (int) (filterEffects[selectedLayer.ordinal()].kuwaharaSettings.color[2] * 255)
                )));
            }
        }
    }

    /**
     * Entering fit mode commits pending markers before the control panel is cleared and hidden;
     * leaving fit mode keeps whatever controls are present.
     */
    public final void setControlsLocked(boolean isFitMode) {
        hasCropArea = isFitMode;
        fitButton.setSelectedState(hasCropArea);

        if (hasCropArea) {
            commitMarkers();
            controlsContainer.removeAllViews();
            controlsContainer.setVisibility(View.INVISIBLE);
        }

        boolean enableTapTarget = hasCropArea;
        updateFitState(enableTapTarget, enableTapTarget);
    }

    /**
     * Returns early while busy, before any state is touched.
     */
    public final void applySourceImage(int buttonId, boolean restoreSelection, int logCode) {
        if (isBusyWithToast()) {
            return;
        }

        onDialogResult(buttonId);
        if (restoreSelection) {
            isBusy3 = true;
        }

        controlsContainer.removeAllViews();
        if (AppConfig.effectType == FeatureType.CUT_AND_PASTE || AppConfig.effectType == FeatureType.EMPHASIS) {
            applyEditState(false, false, false);
        }

        // Crop mode is entered before the target is chosen, so it holds even when no image gets
        // loaded.
        enterCropMode(2, false);
        Uri targetUri = null;
        // selectedIndex2 of 1 reloads sourceUri and 2 reloads the first source; any other value,
        // including the initial -1, leaves the target null and is only logged.
        if (selectedIndex2 == 1) {
            targetUri = sourceUri;
        } else if (selectedIndex2 == 2) {
            targetUri = getSourceUri(0);
        }

        if (targetUri == null) {
            Map<String, String> details = new HashMap<>();
            details.put(EventTracker.BundleKeys.selectedPicKey, selectedIndex2 + "");
            details.put(EventTracker.BundleKeys.featureNameKey, AppConfig.effectType.toString() + "");
            details.put(EventTracker.BundleKeys.codeKey, logCode + "");
            EventTracker.logEventWithDetails("Invalid_Case_002", details);
        } else {
            loadPicture(targetUri, false, false);
        }
    }

    public final void addExposureSeekbar() {
        this.blurSeek = null;

        SeekbarControl newSlider = new SeekbarControl(this);
        this.blurSeek = newSlider;

        // Double exposure caps this slider at 20; every other feature allows 0 to 100 in steps of
        // 1.
        int maxValue = AppConfig.effectType == FeatureType.DOUBLE_EXPOSURE ? 20 : 100;
        newSlider.setRange(0, maxValue, 1);

        this.blurSeek.setLabel(getString(2131821076));

        TextView seekLabel = this.blurSeek.label;
        seekLabel.setTextSize(1, getResources().getInteger(2131427334));

        this.blurSeek.setValueText("");
        this.blurSeek.setCallback(
                new SeekbarControl.SeekbarCallback() {
                    @Override
                    public void onProgressChanged2(SeekBar sb, int val) {
                        // Each move stores the value globally and rerenders with frame and column
                        // counts 0, the only counts that pass applyEffect's gate.
                        AppConfig.doubleExposureC = val;
                        blurSeek.setValueText(String.valueOf(val));
                        applyEffect(0, 0, false, 1, false, false);
                    }

                    @Override
                    public void onStartTracking() {
                    }

                    @Override
                    public void onStopTracking() {
                    }
                });

        // The stored value is restored after the callback is set, so the bar opens at the last
        // used setting.
        this.blurSeek.setProgress(AppConfig.doubleExposureC);
        this.blurSeek.setValueText(String.valueOf(AppConfig.doubleExposureC));
        // Inserted at index 0, above the smoothing slider that addPreviewSeekbar puts at index 1;
        // adding that one first with an empty container would throw on the bad index.
        this.controlsContainer.addView(blurSeek, 0);
    }

    /**
     * Remeasures when forced or when any cached size is still 0, as before first layout. The frame
     * size is read from the view's current layout, so it is 0 until the view has been measured.
     */
    public final void measureImageFrame(boolean bm) {
        if (bm || frameContainer == null || frameHeight == 0.0f || dragDistance == 0.0f) {
            this.frameContainer = (FrameLayout) findViewById(2131362348);
            frameHeight = frameContainer.getHeight();
            dragDistance = frameContainer.getWidth();
            drawCanvas.initialize();
            drawCanvas.layoutCircle(dragDistance, frameHeight);
        }

        if (bm || imageHeight == 0 || imageWidth == 0) {
            BitmapFactory.Options bo = new BitmapFactory.Options();
            // Decodes bounds only, so no pixel memory is allocated; just width and height are
            // read.
            bo.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), 2131231606, bo);
            imageWidth = bo.outWidth;
            imageHeight = bo.outHeight;
        }
    }

    public final int[] getPixelParams(FeatureType ftype, int nIdx) {
        // Feature types are matched by their ordinals
        int ordinal = ftype.ordinal();
        // The cases are raw FeatureType ordinals, so reordering or inserting enum constants
        // silently changes which branch a feature takes. Ordinals 13, 14 and 15 break out and
        // share the final call with the nested group; only 22 passes nIdx through.
        switch (ordinal) {
            case 13:
            case 14:
            case 15:
                break;
            case 22:
                return getColorIndices(ftype, nIdx, 0);
            default:
                switch (ordinal) {
                    case 19:
                    case 18:
                    case 20:
                    case 0:
                    case 23:
                    case 24:
                    case 25:
                    case 16:
                        return getColorIndices(ftype, -1, 0);
                    // Unmatched features are logged and yield null, so callers must handle a null
                    // array.
                    default: {
                        Map<String, String> details = new HashMap<>();
                        details.put(EventTracker.BundleKeys.featureNameKey, ftype.toString() + "");
                        EventTracker.logEventWithDetails("Invalid_Case_054", details);
                        return null;
                    }
                }
        }
        // Reached only from cases 13, 14 and 15; it matches the nested group and ignores nIdx.
        return getColorIndices(ftype, -1, 0);
    }

    public final boolean isStyleTransfer(EffectSettings.EffectType type) {
        // Relies on the style transfer constants lying contiguously from STYLE_TRANSFER_01 to
        // STYLE_TRANSFER_34 in the enum; a constant placed between them would count as style
        // transfer.
        return type.ordinal() >= EffectSettings.EffectType.STYLE_TRANSFER_01.ordinal() &&
                type.ordinal() <= EffectSettings.EffectType.STYLE_TRANSFER_34.ordinal();
    }

    /**
     * Renders only for the merge tool, or for crop when the second picture is selected, once a
     * processed mat exists and the call is not a frame or column update (frameCount and columns
     * both 0).
     */
    public void applyEffect(int frameCount, int columns, boolean feather, int step, boolean changes, boolean flag) {
        EditTool tool = this.currentTool;
        if ((tool == EditTool.merge || tool == EditTool.crop && selectedIndex2 == 2) && hasLoadedImage()
                && !isMatEmpty(layers[0].processedMat)
                && (semanticModeCode() != 0 || hasLoadedImage() && !isMatEmpty(layers[0].pendingMat) || mergeRequested)
                && frameCount == 0 && columns == 0) {
            // A render is already running: keep the arguments for a later run
            if (isBusy) {
                hasPendingRun = true;
                frameCount3 = frameCount;
                columnCount = columns;
                featherEnabled = feather;
                currentStep = step;
                hasChanges2 = changes;
                busyFlag = flag;
                return;
            }
            // Runs on the shared thread pool rather than the serial default executor, so this
            // render does not queue behind other AsyncTasks in the app.
            new RenderTask(frameCount, columns, feather, step, changes, flag)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
        }
    }

    public final boolean showHintIfNeeded() {
        // Clicks the target button before pointing at it, so the hint shows its selected state.
        if (isEditReady()) {
            backgroundButton3.performClick();
            TapTargetView tapTargetView = TapTargetView.showFor(instance,
                    TapTargetBuilder.forView(backgroundButton3, "", "")
                    .outerCircleColor(2131099786)
                    .titleTextColor(android.R.color.white)
                    .titleTextSize(18)
                    .dimColor(android.R.color.black)
                    .typeface(Typeface.DEFAULT)
                    .descriptionTextColor(android.R.color.black)
                    .cancelable(true)
                    .drawShadow(false)
                    .tintTarget(true)
                    .transparentTarget(false)
                    .targetRadius(60),
                    new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);
                        }

                    }
            );
            // The dialog resource depends on the feature: double exposure or emphasis, sketch, or
            // the default.
            int id = 2131755023;

            if (AppConfig.isDoubleOrEmphasis()) {
                id = 2131755022;
            } else if (AppConfig.isSketchEffect()) {
                id = 2131755021;
            }

            DialogHelper.showVideoDialog(instance,
                    id,
                    getString(getStyleStringRes(2)),
                    Color.RED,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tapTargetView != null) {
                                tapTargetView.dismiss(true);
                            }
                        }
                    });
            return true;
        }

        return false;
    }

    public final void selectOption(View selected) {
        Iterator selectedMarker =
                ViewHelper.findViewsByTag((LinearLayout) selected.getParent(), this.getString(2131820701))
                        .iterator();

        while (selectedMarker.hasNext()) {
            View textView = (View) selectedMarker.next();
            textView.setSelected(false);
        }

        selected.setSelected(true);
        AppConfig.labelFontId = toResourceId(selected.getId());
        redrawLabel(cornerPoints, true);
    }

    /**
     * Switching mode commits markers drawn in the old mode before the mode changes. Tool selection
     * below runs even when the mode is unchanged, so calling this again reapplies the marker tool.
     */
    public void setMarkerMode(MarkerMode mode) {
        if (markerMode != mode) {
            adapter = mode == MarkerMode.semantic ? EditTool.semanticMarker : EditTool.foregroundMarker;
            commitMarkers();
            markerMode = mode;
            setFlagState(semanticModeCode() != 1);
        }
        currentTool2 = markerMode == MarkerMode.semantic ? EditTool.semanticMarker : EditTool.foregroundMarker;
        // brushMode mirrors the mode as 1 for semantic and 0 for foreground/background.
        AppConfig.brushMode = markerMode == MarkerMode.semantic ? 1 : 0;
        selectTool(markerMode == MarkerMode.semantic ? EditTool.semanticMarker : EditTool.foregroundMarker);
    }

    public void loadBitmapResult(boolean retainCount, int strategy) {
        Bitmap bitmap = getBaseBitmap(3);

        if (bitmap == null) {
            Map<String, String> details = new HashMap<>();
            details.put(EventTracker.BundleKeys.featureNameKey, AppConfig.effectType.toString());
            details.put(EventTracker.BundleKeys.indexKey, strategy + "");
            details.put(EventTracker.BundleKeys.typeKey, currentTool.toString());
            EventTracker.logEventWithDetails("Invalid_Case_026", details);
        } else {
            // retainCount restarts capture with retryCount at 1; otherwise only the canvas size is
            // reset. A null bitmap is only logged.
            if (retainCount) {
                retryCount = 1;
                captureWithRetry(bitmap);
            } else {
                resetCanvasSize();
            }
        }


    }

    public final void onToggleClick(int requestId) {
        onDialogResult(requestId);

        // Before saving, a playing preview is paused for face, keep or video features.
        if (requestId == 2131362439) {
            if (isFaceOrKeepOrVideo(AppConfig.effectType)) {
                PreviewPlayerController player = activeTool;

                if (player != null) {
                    player.pause();
                }
            }

            isCropping = true;
            saveOrPrompt(getString(2131821179), 2);
        } else if (requestId == 2131362437) {
            isSecondStage = true;
            saveOrPrompt(
                    getString(hasPaidFeatures() ? 2131821175 : 2131821174),
                    1);
        }
    }

    public final void addPreviewSeekbar() {
        this.doubleExposureSmoothingSizeSeek = null;
        SeekbarControl slider = new SeekbarControl(this);
        this.doubleExposureSmoothingSizeSeek = slider;
        // Double exposure allows smoothing up to 200; other features allow up to 100.
        int maxPx = AppConfig.effectType == FeatureType.DOUBLE_EXPOSURE ? 200 : 100;
        doubleExposureSmoothingSizeSeek.setRange(0, maxPx, 1);
        doubleExposureSmoothingSizeSeek.setLabel(getString(2131821077));
        doubleExposureSmoothingSizeSeek.label.setTextSize(1, getResources().getInteger(2131427334));
        doubleExposureSmoothingSizeSeek.setValueText("");
        doubleExposureSmoothingSizeSeek.setCallback(
                new SeekbarControl.SeekbarCallback() {
                    @Override
                    public void onProgressChanged2(SeekBar sb, int val) {
                        AppConfig.doubleExposureD = val;
                        doubleExposureSmoothingSizeSeek.setValueText(String.valueOf(val));
                        applyEffect(0, 0, false, 1, false, false);
                    }

                    @Override
                    public void onStartTracking() {
                    }

                    @Override
                    public void onStopTracking() {
                    }
                });
        doubleExposureSmoothingSizeSeek.setProgress(AppConfig.doubleExposureD);
        doubleExposureSmoothingSizeSeek.setValueText(String.valueOf(AppConfig.doubleExposureD));
        controlsContainer.addView(doubleExposureSmoothingSizeSeek, 1);
    }

    /**
     * A width of 0 means not yet measured, and forces a full remeasure, which also reinitialises
     * the canvas.
     */
    public float getFrameWidth() {
        if (dragDistance != 0.0F) {
            return dragDistance;
        } else {
            measureImageFrame(true);
            return dragDistance;
        }
    }

    public int[] getControlIds(FeatureType type) {
        // A feature without markers is only logged; the lookup below still runs.
        if (!hasMarkers(type)) {
            EventTracker.logInvalidCaseWithFeature(34, type);
        }

        // Feature types are matched by their ordinals
        int ordinal = type.ordinal();
        // Matched by ordinal like getPixelParams. Ordinal 22 is the only one returning two ids,
        // and ordinal 0 gets its own button here although getPixelParams groups it with the rest.
        switch (ordinal) {
            case 13:
                return new int[]{this.neonButton.getId()};
            case 14:
                return new int[]{this.wingButton.getId()};
            case 22:
                return new int[]{this.dripButton.getId(), this.dripAltButton.getId()};
            case 15:
                return new int[]{this.hippoButton.getId()};
            default:
                switch (ordinal) {
                    case 19:
                    case 18:
                    case 20:
                    case 23:
                    case 24:
                    case 25:
                    case 16:
                        return new int[]{this.backgroundButton2.getId()};
                    case 0:
                        return new int[]{this.cutPasteButton.getId()};
                    // Unmatched features are logged and return a single id of 0 rather than null,
                    // so callers always get a one-element array at least.
                    default: {
                        Map<String, String> details = new HashMap<String, String>();
                        details.put(EventTracker.BundleKeys.featureNameKey, type.toString() + "");
                        EventTracker.logEventWithDetails("Invalid_Case_070", details);
                        return new int[]{0};
                    }
                }
        }
    }

}
